/*
 * Stores byte arrays on disk under string keys, one file per key in a single directory, and evicts
 * the file with the oldest recorded timestamp whenever adding one would pass a total size or file
 * count limit. putBytes deletes any earlier file for the key, writes the new bytes and registers
 * the file with DiskStore.addFile, which keeps size and count totals in atomics and timestamps in
 * a synchronized map. getBytes touches the file to mark it used and reads it whole. It deletes the
 * file if its optional expiry header has passed; otherwise it returns the payload without the
 * header. CacheCodec parses that header and converts bitmaps to and from PNG bytes. Instances are
 * shared per directory and process through a static map, and each DiskStore fills its totals from
 * a background scan of the directory.
 */
package app.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Process;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * desc：一个简单的二进制文件缓存工具，超出大小或文件数量时删除最旧的文件。
 */
public class ImageCache {
    /**
     * Static helpers for the cache file layout. A payload may be prefixed by a header made of a
     * 13-digit millisecond timestamp, a '-' (byte 45), a lifetime in seconds and one space.
     */
    public static class CacheCodec {
        public static byte[] stripHeader(byte[] cacheAll) {
            // Returns everything after the first space when a valid header is present, and the
            // input itself otherwise; e.g. 0000000005000-60 abc yields abc.
            return hasValidHeader(cacheAll) ? copyRange(cacheAll, indexOfChar(cacheAll, ' ') + 1, cacheAll.length) : cacheAll;
        }

        public static String[] parseHeader(byte[] cacheAll) {
            // Splits a valid header into the 13 timestamp characters at indexes 0..12 and the
            // seconds text from index 14 up to the first space; returns null when there is no
            // valid header.
            return hasValidHeader(cacheAll) ? new String[]{new String(copyRange(cacheAll, 0, 13)), new String(copyRange(cacheAll, 14, indexOfChar(cacheAll, ' ')))} : null;
        }

        /**
         * Linear search for the first byte equal to c, giving -1 when there is none. Bytes are
         * signed, so only characters below 128 can ever match.
         */
        public static int indexOfChar(byte[] cacheAll, char c) {
            for (int i = 0; i < cacheAll.length; i++) {
                if (cacheAll[i] == c) {
                    return i;
                }
            }
            return -1;
        }

        public static boolean hasValidHeader(byte[] cacheAll) {
            // A header needs more than 15 bytes, '-' at index 13 and the first space after index
            // 14, which leaves at least one character of seconds; those characters are not checked
            // to be digits.
            return cacheAll != null && cacheAll.length > 15 && cacheAll[13] == 45 && indexOfChar(cacheAll, ' ') > 14;
        }

        public static boolean isHeaderExpired(byte[] cacheAll) {
            String[] header = parseHeader(cacheAll);
            if (header != null && header.length == 2) {
                String format = header[0];
                while (format.startsWith("0")) {
                    format = format.substring(1, format.length());
                }
                long starttime = Long.valueOf(format);
                long expireTime = Long.valueOf(header[1]);
                // Expired once the clock passes start plus seconds times 1000: a start of 5000
                // with 60 seconds expires after 65000 ms. Data without a valid header never
                // expires.
                return System.currentTimeMillis() > starttime + (1000 * expireTime);
            }
            return false;
        }

        /**
         * Copies from..to into a new array of length to - from. If the source ends earlier, the
         * tail stays zero; from greater than to throws.
         */
        public static byte[] copyRange(byte[] cacheAll, int from, int to) {
            int len = to - from;
            if (len < 0) {
                throw new IllegalArgumentException(from + " > " + to);
            } else {
                byte[] copy = new byte[len];
                System.arraycopy(cacheAll, from, copy, 0, Math.min(cacheAll.length - from, len));
                return copy;
            }
        }

        public static Bitmap readBitmap(byte[] bytes) {
            return decodeBitmap(bytes);
        }

        public static byte[] encodeBitmap(Bitmap bitmap) {
            return compressBitmap(bitmap);
        }

        public static byte[] compressBitmap(Bitmap bitmap) {
            if (bitmap == null) {
                return null;
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            return baos.toByteArray();
        }

        public static Bitmap decodeBitmap(byte[] data) {
            // An empty array gives null without calling the decoder; bytes BitmapFactory cannot
            // decode also give null.
            if (data.length == 0) {
                return null;
            }
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        }
    }

    /**
     * 得到磁盘的缓存
     */
    public class DiskStore {
        /**
         * 缓存文件及其最后修改时间
         */
        public final Map<File, Long> fileTimes;
        public File directory;
        /**
         * Limits enforced by addFile: maxSize in bytes is checked against currentSize, and
         * maxCount against currentCount.
         */
        public final long maxSize;
        public final int maxCount;
        public final AtomicLong currentSize;
        public final AtomicInteger currentCount;

        public DiskStore(File directory, long fileSize, int cacheFileCount) {
            // Synchronized because the scan thread and callers write it concurrently. Iterating
            // its views still needs the map's own lock, which evictOldest takes.
            this.fileTimes = Collections.synchronizedMap(new HashMap());
            this.directory = directory;
            this.maxSize = fileSize;
            this.maxCount = cacheFileCount; // 最大文件个数
            this.currentSize = new AtomicLong();
            this.currentCount = new AtomicInteger();
            // Runs after every field is assigned, since the scan thread reads directory and
            // fileTimes and sets both totals.
            this.scanExisting();
        }

        public final void scanExisting() {
            Thread thread = new Thread(new Runnable() {
                public void run() {
                    File[] files = DiskStore.this.directory.listFiles();
                    if (files != null) {
                        int size = 0;
                        int count = 0;
                        int len = files.length;

                        for (int i = 0; i < len; ++i) {
                            File file = files[i];
                            size = (int) ((long) size + DiskStore.this.sizeOf(file));
                            ++count;
                            // Existing files enter the map with their on-disk modification times,
                            // which evictOldest compares with the times recorded by addFile and
                            // touch.
                            DiskStore.this.fileTimes.put(file, file.lastModified());
                        }

                        // The totals are set once at the end of the scan, replacing whatever
                        // values they held until then.
                        DiskStore.this.currentSize.set((long) size);
                        DiskStore.this.currentCount.set(count);
                    }

                }
            });
            // The listing runs on its own thread, so the constructor returns before the totals and
            // the map are filled.
            thread.start();
        }

        public final long sizeOf(File file) {
            return file.length();
        }

        /**
         * 检查缓存情况，每当添加文件的时候进行检查，如果超出大小或者文件数量，执行清理。
         */
        public final void addFile(File file) {
            // First frees a slot: while count + 1 exceeds maxCount, one file is evicted and the
            // loop retries. E.g. with maxCount 3 and count 3, one eviction brings count to 2, and
            // adding then makes it 3.
            while (true) {
                // 判断当前文件数量+1超出了：外界参数文件数量
                if (this.currentCount.get() + 1 > this.maxCount) {
                    long size = this.evictOldest();
                    this.currentSize.addAndGet(-size);
                    this.currentCount.addAndGet(-1);
                    continue;
                }

                this.currentCount.addAndGet(1);
                // The size is read from disk, so the file must already be written when this is
                // called.
                long fileSize = this.sizeOf(file);

                // Then evicts oldest files until the new size fits. The new file is put into
                // fileTimes only after this, so it is never chosen here.
                while (this.currentSize.get() + fileSize > this.maxSize) {
                    long size = this.evictOldest();
                    this.currentSize.addAndGet(-size);
                }

                this.currentSize.addAndGet(fileSize);
                Long currentTimeMillis = System.currentTimeMillis();
                // The same timestamp goes to disk and into the map, so a later directory scan sees
                // the order this process recorded.
                file.setLastModified(currentTimeMillis);
                this.fileTimes.put(file, currentTimeMillis);
                return;
            }

        }

        /**
         * Every lookup of an existing file marks it as just used, so eviction removes the least
         * recently used file, not the oldest written. A missing file is not recorded.
         */
        public final File touch(String key) {
            File file = this.fileFor(key);
            if (!file.exists()) {
                return file;
            }
            Long currentTimeMillis = System.currentTimeMillis();
            file.setLastModified(currentTimeMillis);
            this.fileTimes.put(file, currentTimeMillis);
            return file;
        }

        /**
         * 把key的hashCode作为文件的名称
         */
        public final File fileFor(String key) {
            // Keys with equal hashCode map to the same file, so a put for one replaces the other
            // key's entry.
            return new File(directory, key.hashCode() + "");
        }

        /**
         * Deletes the entry with the smallest timestamp and returns the bytes it held, so the
         * caller can lower currentSize. With an empty map it deletes nothing and returns 0.
         */
        public final long evictOldest() {
            if (this.fileTimes.isEmpty()) {
                return 0;
            } else {
                File toDelete = null;
                Long minCreateTime = null;
                Set<Map.Entry<File, Long>> entries = this.fileTimes.entrySet();

                // The map's lock must be held while iterating the synchronized map's entry set, or
                // a concurrent put could break the iteration.
                synchronized (this.fileTimes) {
                    for (Map.Entry<File, Long> entry : entries) {
                        if (toDelete == null) {
                            toDelete = entry.getKey();
                            minCreateTime = entry.getValue();
                        } else {
                            Long lastModified = entry.getValue();
                            // The strict comparison keeps the first-seen entry when timestamps
                            // tie.
                            if (lastModified < minCreateTime) {
                                toDelete = entry.getKey();
                                minCreateTime = lastModified;
                            }
                        }
                    }
                }
                // The length is read before deleting, since a deleted file reports 0. The map
                // entry is dropped only if the delete succeeds.
                long size = sizeOf(toDelete);
                if (toDelete.delete()) {
                    fileTimes.remove(toDelete);
                }
                return size;
            }


        }

        /**
         * Resolves the file through touch before deleting; a deleted file leaves the map and the
         * size and count totals.
         */
        public final boolean delete(String key) {
            File file = this.touch(key);
            // The size is read before the delete for the same reason as in evictOldest. A missing
            // file fails the delete and leaves the totals unchanged.
            long size = this.sizeOf(file);
            if (!file.delete()) {
                return false;
            }
            this.fileTimes.remove(file);
            this.currentSize.addAndGet(-size);
            this.currentCount.addAndGet(-1);
            return true;
        }
    }

    public ImageCache(File cacheDir, long fileSize, int cacheFileCount) {
        // An existing directory is used as is; otherwise mkdirs must succeed or construction
        // fails.
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            throw new RuntimeException("can't make dirs in " + cacheDir.getAbsolutePath());
        } else {
            this.store = new DiskStore(cacheDir, fileSize, cacheFileCount);
        }
    }

    public static String getProcessKey() {
        // The process id suffix gives each process its own instance for the same directory in the
        // instances map.
        return "_" + Process.myPid();
    }

    /**
     * Create cache directory and return {@link ImageCache} instance
     *
     * @param context    用于获取应用的缓存目录
     * @param uniqueName name of sub directory in application cache
     * @return instance of {@link ImageCache}
     * @see #open(File, long, int)
     */
    public static ImageCache openCache(Context context, String uniqueName) {
        File cacheDir = context.getCacheDir();
        // Uses limits of 50,000,000 bytes and Integer.MAX_VALUE files, so in practice only size
        // drives eviction.
        return open(new File(cacheDir, uniqueName),
                50 * 1000 * 1000,
                Integer.MAX_VALUE);
    }

    /**
     * Keyed by the absolute directory path plus the process suffix; open reads and fills it.
     */
    public static Map<String, ImageCache> instances = new HashMap<String, ImageCache>();

    /**
     * Open cache as file in directory with set limits in bytes of space and count of files<br>
     * If cache is opened, open return it
     *
     * @param cacheDir         directory for cache files
     * @param maxSize          max total size of cache files in bytes
     * @param maxCount         max count of cache files
     * @return {@link ImageCache} instance
     */
    public static ImageCache open(File cacheDir, long maxSize, final int maxCount) {
        // An instance already opened for this directory in this process is returned as is, and the
        // maxSize and maxCount given here are then ignored.
        ImageCache cache = instances.get(cacheDir.getAbsoluteFile() + getProcessKey());
        if (cache == null) {
            cache = new ImageCache(cacheDir, maxSize, maxCount);
            instances.put(cacheDir.getAbsolutePath() + getProcessKey(), cache);
        }
        return cache;
    }

    public ImageCache.DiskStore store;

    /**
     * 读取缓存内容，已过期的缓存会被删除并返回null
     */
    public byte[] getBytes(String key) {
        RandomAccessFile accessFile = null;
        try {
            // 当缓存文件不存在时，返回null值
            File mFile = this.store.touch(key);
            if (!mFile.exists()) {
                return null;
            }
            // 当缓存文件存在是，加载内容
            accessFile = new RandomAccessFile(mFile, "r");
            // Reads the whole file, header included, into one array sized by the file length.
            byte[] cacheAll = new byte[(int) accessFile.length()];
            accessFile.read(cacheAll);
            // The file is closed before remove deletes it. The finally block closes it again,
            // which RandomAccessFile accepts.
            if (CacheCodec.isHeaderExpired(cacheAll)) {
                try {
                    accessFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // remove also takes the file's size and count out of the store totals.
                this.remove(key);
                return null;
            }
            return CacheCodec.stripHeader(cacheAll);// 带有效期的数据结构为<13位时间戳>-<有效秒数> <原始数据>
        } catch (Exception e) {
            // Any failure, including a header whose numbers do not parse, is printed and ends in
            // null.
            e.printStackTrace();
        } finally {
            if (accessFile != null) {
                try {
                    accessFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public void putBitmap(String key, Bitmap bitmap) {
        // Stores the PNG encoding of the bitmap under the key.
        this.putBytes(key, CacheCodec.encodeBitmap(bitmap));
    }

    /**
     * 将图片以二进制的形式写入文件
     */
    public void putBytes(String key, byte[] bytes) {
        FileOutputStream fileOutputStream = null;
        File file = this.store.fileFor(key);
        // The earlier file leaves the totals first, as addFile counts the new one.
        this.remove(key);

        try {
            fileOutputStream = new FileOutputStream(file);
            // Opening the stream truncates the file, which the bytes then replace. addFile in the
            // finally block runs even when this write fails, counting whatever length the file
            // then has.
            fileOutputStream.write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != fileOutputStream) {
                try {
                    // 刷新缓冲区，关闭输出流
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // 记录文件的大小和修改时间，一旦超出最大数量或最大容量，就删除最旧的文件
            this.store.addFile(file);
        }
    }

    public boolean remove(String key) {
        // True only if a file existed for the key and was deleted.
        return this.store.delete(key);
    }

    public Bitmap getBitmap(String key) {
        // getBytes runs twice, and each read refreshes the file's timestamp; the bytes decoded are
        // those of the second read.
        return this.getBytes(key) == null ? null : CacheCodec.readBitmap(this.getBytes(key));
    }
}
