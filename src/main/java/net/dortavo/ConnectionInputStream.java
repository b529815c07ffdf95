/*
 * InputStream that passes every read, skip, mark and reset straight to a wrapped stream while
 * keeping the HttpConnection it came from, so that closing this stream closes both. close closes
 * the stream first, then the connection, and declares no IOException.
 */
package net.dortavo;

import com.belnenix.lib.network.IoUtils;

import sdk.core.app.net.conn.HttpConnection;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public class ConnectionInputStream extends InputStream {
    public final HttpConnection connection;
    public final InputStream stream;

    public ConnectionInputStream(HttpConnection connection, InputStream stream) {
        this.connection = connection;
        this.stream = stream;
    }

    @Override
    public int available() throws IOException {
        return stream.available();
    }

    @Override
    public void close() {
        IoUtils.closeQuietly((Closeable) stream);
        IoUtils.closeQuietly(connection);
    }

    @Override
    public synchronized void mark(int readlimit) {
        stream.mark(readlimit);
    }

    @Override
    public boolean markSupported() {
        return stream.markSupported();
    }

    @Override
    public int read() throws IOException {
        return stream.read();
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        // Routes through the three-argument read of the wrapped stream, using the whole buffer as
        // the target range.
        return stream.read(buffer, 0, buffer.length);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return stream.read(buffer, offset, length);
    }

    @Override
    public void reset() throws IOException {
        stream.reset();
    }

    @Override
    public long skip(long byteCount) throws IOException {
        return stream.skip(byteCount);
    }
}
