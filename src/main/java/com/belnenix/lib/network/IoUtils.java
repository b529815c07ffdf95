/*
 * Static helpers for streams and strings. readBytes copies a whole stream into memory through
 * copyStream, and the readString overloads decode that result. Neither helper closes the caller's
 * streams.
 */
package com.belnenix.lib.network;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class IoUtils {

    public static BufferedOutputStream toBufferedStream(OutputStream os) {
        // Reuses an existing BufferedOutputStream instead of wrapping it a second time.
        return os instanceof BufferedOutputStream ? (BufferedOutputStream) os : new
                BufferedOutputStream(os);
    }

    /**
     * No charset is given, so the platform default charset decodes the bytes.
     */
    public static String readString(InputStream is) {
        return new String(readBytes(is));
    }

    public static String readString(InputStream is, String charsetName) throws
            UnsupportedEncodingException {
        return new String(readBytes(is), charsetName);
    }

    public static String newString(byte[] bytes) {
        return new String(bytes);
    }

    public static String decodeString(byte[] bytes, String charsetName) {
        return decodeString(bytes, Charset.forName(charsetName));
    }

    public static String decodeString(byte[] bytes, Charset charset) {
        return new String(bytes, charset);
    }

    /**
     * Null is ignored and any exception from close is swallowed, so this can run in cleanup code
     * without its own try block.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Reads bytes from {@code is} and writes them to {@code os}. Neither stream is closed by this
     * function.
     */
    public static void copyStream(InputStream is, OutputStream os) throws IOException {
        // Reads in 4 KB chunks until read returns -1; an empty stream writes nothing.
        byte[] buffer = new byte[4 * 1024];
        while (true) {
            int count = is.read(buffer);
            if (count == -1) return;
            os.write(buffer, 0, count);
            // Flushes after every chunk, so buffered targets pass data on as it is copied.
            os.flush();
        }
    }

    public static void writeText(OutputStream os, CharSequence seq, Charset charset) throws
            IOException {
        if (seq != null) {
            byte[] bs = seq.toString().getBytes(charset);
            os.write(bs);
            os.flush();
        }
    }

    public static byte[] toBytes(CharSequence seq, Charset charset) {
        // Null gives an empty array instead of an exception.
        return seq == null ? new byte[0] : seq.toString().getBytes(charset);
    }

    /**
     * Returns all bytes read from {@code is}. The stream is not closed.
     */
    public static byte[] readBytes(InputStream is) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            copyStream(is, bos);
            bos.close();
            return bos.toByteArray();
        } catch (Exception e) {
            // Any exception, IOException included, is rethrown unchanged through sneakyThrow, so
            // callers get it without a throws clause.
            throw sneakyThrow(e);
        }
    }

    @SuppressWarnings("unchecked") private static <T extends Throwable>
    RuntimeException sneakyThrow(Throwable ex) throws T {
        // The unchecked cast lets a checked exception leave a method that does not declare it; the
        // method never actually returns.
        throw (T) ex;
    }

}
