/*
 * Response body held fully in memory. string() decodes it with the charset parameter of the
 * content type, and close drops the array, after which bytes() returns null.
 */
package net.rentarex;

import android.text.TextUtils;

import com.belnenix.lib.network.IoUtils;

import sdk.core.app.net.Headers;
import sdk.core.app.net.ResponseBody;

public class BodyContent implements ResponseBody {

    public final String contentType;
    public byte[] body;

    public BodyContent(String contentType, byte[] body) {
        this.contentType = contentType;
        this.body = body;
    }

    @Override
    public String string() {
        String charset = Headers.getParam(contentType, "charset", null);
        // With no charset parameter, for example "text/plain", IoUtils.newString is used instead
        // of a named charset.
        return TextUtils.isEmpty(charset) ? IoUtils.newString(body) : IoUtils.decodeString(body, charset);
    }

    @Override
    public byte[] bytes() {
        return body;
    }

    @Override
    public void close() {
        this.body = null;
    }
}
