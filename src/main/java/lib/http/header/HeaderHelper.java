package lib.http.header;

import com.dratavel.galleren.base.BaseApplication;
import com.dratavel.galleren.config.AppConfig;
import com.lzy.okgo.model.HttpHeaders;

/**
 * Fills a request's headers: the stored token, the time stamp and the sign (made by
 * BaseApplication.buildHeaders, here for an empty body; a request with a body signs it again), and
 * the channel parameters.
 */
public final class HeaderHelper {
    private static final HeaderHelper INSTANCE = new HeaderHelper();

    private HeaderHelper() {
    }

    public static HeaderHelper getInstance() {
        return INSTANCE;
    }

    public void addHeaders(HttpHeaders headers) {
        headers.put(BaseApplication.getInstance().buildHeaders("", String.valueOf(System.currentTimeMillis())));
        headers.put(AppConfig.APP_PARAM_HEADER, AppConfig.INSTANCE.getChannelHeaderJsonString());
    }
}
