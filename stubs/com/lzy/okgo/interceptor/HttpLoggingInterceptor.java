// Stand-in for OkGo 3.0.4's com.lzy.okgo.interceptor.HttpLoggingInterceptor (library not served):
// an OkHttp interceptor that writes each request and answer to java.util.logging under the given
// tag, at the given log level, in as much detail as the print level asks (BODY: text bodies too).
package com.lzy.okgo.interceptor;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

public class HttpLoggingInterceptor implements Interceptor {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final long MAX_LOGGED_BODY = 1024 * 1024;

    public enum Level {
        NONE, BASIC, HEADERS, BODY
    }

    private volatile Level printLevel = Level.NONE;
    private java.util.logging.Level colorLevel = java.util.logging.Level.INFO;
    private final Logger logger;

    public HttpLoggingInterceptor(String tag) {
        logger = Logger.getLogger(tag);
    }

    public void setPrintLevel(Level level) {
        if (level == null) throw new NullPointerException("printLevel == null. Use Level.NONE instead.");
        printLevel = level;
    }

    public void setColorLevel(java.util.logging.Level level) {
        colorLevel = level;
    }

    private void log(String message) {
        logger.log(colorLevel, message);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (printLevel == Level.NONE) {
            return chain.proceed(request);
        }
        logRequest(request);
        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            log("<-- HTTP FAILED: " + e);
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        return logResponse(response, tookMs);
    }

    private void logRequest(Request request) throws IOException {
        boolean logHeaders = printLevel == Level.HEADERS || printLevel == Level.BODY;
        StringBuilder sb = new StringBuilder();
        sb.append("--> ").append(request.method()).append(' ').append(request.url());
        RequestBody body = request.body();
        if (logHeaders) {
            appendHeaders(sb, request.headers());
            if (printLevel == Level.BODY && body != null && isText(body.contentType())) {
                Buffer buffer = new Buffer();
                body.writeTo(buffer);
                sb.append("\n\tbody:").append(buffer.readString(charset(body.contentType())));
            }
        }
        sb.append("\n--> END ").append(request.method());
        log(sb.toString());
    }

    private Response logResponse(Response response, long tookMs) throws IOException {
        boolean logHeaders = printLevel == Level.HEADERS || printLevel == Level.BODY;
        StringBuilder sb = new StringBuilder();
        sb.append("<-- ").append(response.code()).append(' ').append(response.message()).append(' ')
                .append(response.request().url()).append(" (").append(tookMs).append("ms)");
        if (logHeaders) {
            appendHeaders(sb, response.headers());
        }
        ResponseBody body = response.body();
        if (printLevel == Level.BODY && body != null && isText(body.contentType())
                && body.contentLength() <= MAX_LOGGED_BODY) {
            // The body is read here, so the answer is rebuilt with a fresh copy of it.
            byte[] bytes = body.bytes();
            sb.append("\n\tbody:").append(new String(bytes, charset(body.contentType())));
            response = response.newBuilder().body(ResponseBody.create(body.contentType(), bytes)).build();
        }
        sb.append("\n<-- END HTTP");
        log(sb.toString());
        return response;
    }

    private static void appendHeaders(StringBuilder sb, Headers headers) {
        for (int i = 0, count = headers.size(); i < count; i++) {
            sb.append("\n\t").append(headers.name(i)).append(": ").append(headers.value(i));
        }
    }

    private static Charset charset(MediaType type) {
        Charset charset = type == null ? null : type.charset(UTF8);
        return charset == null ? UTF8 : charset;
    }

    private static boolean isText(MediaType type) {
        if (type == null) return false;
        if ("text".equals(type.type())) return true;
        String subtype = type.subtype().toLowerCase();
        return subtype.contains("json") || subtype.contains("xml") || subtype.contains("html")
                || subtype.contains("x-www-form-urlencoded") || subtype.contains("plain");
    }
}
