/*
 * Runs an HTTP request supplied by a subclass and returns the response body as a string; call lets
 * the same work run as a Callable. execute reads the raw body into memory, closes the raw
 * response, wraps the bytes in a new HttpResponse and parses that. parseBody rethrows I/O errors
 * as they are and turns other failures into ParseError, without declaring checked exceptions.
 */
package net.rentarex;

import com.belnenix.lib.network.IoUtils;
import com.belnenix.lib.network.exception.ParseError;

import sdk.core.app.net.Headers;
import sdk.core.app.net.HttpResponse;

import java.io.IOException;
import java.util.concurrent.Callable;

public abstract class RequestCall<R extends RequestTag> implements Callable {

    public final R input;

    public RequestCall(R input) {
        this.input = input;
    }

    @Override
    public Object call() {
        return execute();
    }

    public abstract HttpResponse performRequest(R input);

    public final String execute() {
        HttpResponse rawResponse = null;
        try {
            rawResponse = performRequest(input);
            int code = rawResponse.getCode();
            // A 304 response is handed to parseBody as received, without buffering its body.
            if (code != 304) { // Not Modified
                Headers headers = rawResponse.getHeaders();
                byte[] content = new byte[0];
                // A 204 keeps the empty array, so the rebuilt response still has a body to read.
                if (code != 204) { // No Content
                    content = rawResponse.getBody().bytes();
                }
                // The raw response is closed as soon as its bytes are read; the finally block then
                // closes the rebuilt one, or the raw one if an exception came before the rebuild.
                IoUtils.closeQuietly(rawResponse);
                rawResponse = buildResponse(code, headers, content);
            }

            return parseBody(rawResponse);
        } finally {
            IoUtils.closeQuietly(rawResponse);
        }
    }

    public final HttpResponse buildResponse(int code, Headers headers, byte[] content) {
        HttpResponse.HttpResponseBuilder builder = HttpResponse.newBuilder();
        builder.setCode(code);
        builder.setHeaders(headers);
        builder.setBody(new BodyContent(headers.getContentType(), content));
        return builder.build();
    }

    public final String parseBody(HttpResponse rawResponse) {
        try {
            return rawResponse.getBody().string();
        } catch (Exception e) {
            // I/O errors pass through unchanged, anything else becomes a ParseError
            if (e instanceof IOException) {
                throw sneakyThrow(e);
            }
            throw sneakyThrow(new ParseError("An exception occurred while parsing the data.", e));
        }
    }

    // Rethrows the given throwable as it is, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so any throwable, checked or not, leaves here
        // unchanged; the RuntimeException return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
