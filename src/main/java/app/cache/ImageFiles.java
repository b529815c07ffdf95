/*
 * Writes bitmaps as JPEG at quality 100 to the app cache, the public pictures folder or
 * MediaStore. It also manages two scratch folders under the external app cache, download_tmp and
 * compress_cache. The path getters create their folder on each call, so callers always get a
 * directory that exists. Clearing reuses those getters, and the compress cache is emptied on an io
 * thread by CacheClearer.
 */
package app.cache;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.PathUtils;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

public final class ImageFiles {

    /**
     * Writes fileName.jpg into download_tmp, the same folder getDownloadTmpPath returns. Errors
     * are only printed: if the file can't be opened, out stays null, nothing is written and the
     * flush and close steps are skipped.
     */
    public static final void saveBitmap(Bitmap bitmap, String fileName) {
        String path = PathUtils.getExternalAppCachePath() + "/download_tmp/";
        File dirs = new File(path);
        if (!dirs.exists()) {
            dirs.mkdirs();
        }
        File file = new File(dirs, fileName + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        try {
            if (out != null) {
                out.flush();
            }
            if (out != null) {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes to the external Pictures folder under a subfolder named after the app, e.g.
     * Pictures/App/photo.jpg, and returns that file. An IOException reaches the caller.
     */
    public static final File saveBitmapToCache(Bitmap bitmap, String fileName)
            throws IOException {
        String path = PathUtils.getExternalPicturesPath() + "/" + AppUtils.getAppName() + "/";
        File dirs = new File(path);
        if (!dirs.exists()) {
            dirs.mkdirs();
        }
        File file = new File(dirs, fileName + ".jpg");
        FileOutputStream fos = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        fos.flush();
        fos.close();
        return file;
    }

    public static final List<File> listDownloadFiles() {
        List<File> list = FileUtils.listFilesInDir(getDownloadTmpPath());
        return list;
    }

    public static final String getDownloadTmpPath() {
        String path = PathUtils.getExternalAppCachePath() + "/download_tmp/";
        File dirs = new File(path);
        if (!dirs.exists()) {
            dirs.mkdirs();
        }
        return path;
    }

    public static final String getCompressCachePath() {
        String path = PathUtils.getExternalAppCachePath() + "/compress_cache/";
        File dirs = new File(path);
        if (!dirs.exists()) {
            dirs.mkdirs();
        }
        return path;
    }

    @SuppressLint({"CheckResult"})
    public static final void clearCompressCache() {
        // The subscription result is discarded, hence the lint suppression. The single emitted 1L
        // only triggers CacheClearer, which deletes the files on the io scheduler.
        Flowable.just(1L).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(CacheClearer.INSTANCE);
    }

    @SuppressLint({"CheckResult"})
    public static final boolean clearDownloadTmp() {
        // Returns the deleteAllInDir result for download_tmp. The getter first recreates the
        // folder if it is missing.
        return FileUtils.deleteAllInDir(getDownloadTmpPath());
    }

    /**
     * Inserts a MediaStore image row that uses the name as both display name and description, then
     * streams the JPEG into it. Any exception while writing is printed and reported as false. A
     * true result means the stream was written and closed.
     */
    public static final boolean saveBitmapToGallery(Context context, Bitmap bitmap, String fileName) {
        ContentValues values = new ContentValues();
        values.put("_display_name", fileName);
        values.put("description", fileName);
        values.put("mime_type", "image/jpeg");
        Uri insertUri =
                context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try {
            OutputStream out = context.getContentResolver().openOutputStream(insertUri);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
