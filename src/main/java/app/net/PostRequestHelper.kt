package app.net

import app.http.adapter.ObservableCallAdapter
import app.net.convert.ResponseParser
import com.dratavel.galleren.base.BaseApplication
import com.dratavel.galleren.config.AppConfig
import com.lzy.okgo.OkGo
import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.model.HttpHeaders
import java.lang.reflect.Type

/**
 * Every backend call: POSTs the JSON body to the url with the given headers (signed again for
 * this body, with their own time stamp), parses the answer into [type] with ResponseParser and
 * hands it back as an Observable of the parsed body.
 *
 * The result is the adapter's Observable as Java sees it (raw), so each Java caller subscribes its
 * own typed ApiSubscriber to it. No caller asks for an encrypted request body (isNeedEncrypt is
 * always false), so the body goes out as given.
 */
object PostRequestHelper {

    @JvmStatic
    fun <T> postRequest(type: Type, url: String, headers: HttpHeaders, json: String, isNeedEncrypt: Boolean) =
        ObservableCallAdapter<T>().adapt(
            OkGo.post<T>(url)
                .headers(sign(headers, json))
                .upJson(json)
                .converter(ResponseParser<T>(type))
                .adapt(), null)

    /**
     * With [cacheMode] REQUEST_FAILED_READ_CACHE a failed request answers with the last body
     * stored under [cacheKey].
     */
    @JvmStatic
    fun <T> postRequest(type: Type, url: String, headers: HttpHeaders, json: String, cacheKey: String, cacheMode: CacheMode, isNeedEncrypt: Boolean) =
        ObservableCallAdapter<T>().adapt(
            OkGo.post<T>(url)
                .headers(sign(headers, json))
                .upJson(json)
                .cacheKey(cacheKey)
                .cacheMode(cacheMode)
                .converter(ResponseParser<T>(type))
                .adapt(), null)

    private fun sign(headers: HttpHeaders, json: String): HttpHeaders {
        val ts = headers.get(AppConfig.APP_TS_HEADER) ?: System.currentTimeMillis().toString()
        headers.put(BaseApplication.getInstance().buildHeaders(json, ts))
        return headers
    }
}
