/*
 * Output stream that keeps no data and only adds the number of bytes written to an atomic counter,
 * so callers can measure a body's size by writing it here. flush and close do nothing.
 */
package com.belnenix.lib.network;

import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 统计写入的字节数
 */
public class CountingOutputStream extends OutputStream {
    public final AtomicLong byteCount;

    public CountingOutputStream() {
        this.byteCount = new AtomicLong(0);
    }

    /**
     * 获取数据总和
     *
     * @return 读写的长度
     */
    public long getCount() {
        return byteCount.get();
    }

    public void addCount(long plus) {
        byteCount.addAndGet(plus);
    }

    @Override
    public void write(int oneByte) {
        byteCount.addAndGet(1);
    }

    @Override
    public void write(byte[] buffer) {
        byteCount.addAndGet(buffer.length);
    }

    @Override
    public void write(byte[] buffer, int offset, int length) {
        // Counts length alone and ignores offset, so writing 10 bytes from offset 5 adds 10.
        byteCount.addAndGet(length);
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
    }
}
