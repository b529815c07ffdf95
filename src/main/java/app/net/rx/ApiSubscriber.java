/*
 * Base RxJava observer for API calls that turns any error into one user-facing message and passes
 * values straight on. onError checks connectivity first and then picks a string resource by
 * exception type, except that ServerException and IllegalStateException pass on their own message.
 * Subclasses implement _onError and _onNext, and onComplete does nothing.
 */
package app.net.rx;

import android.annotation.SuppressLint;
import android.net.ParseException;

import com.blankj.utilcode.util.NetworkUtils;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.exception.HttpException;
import com.dratavel.codepersonal.R;
import com.dratavel.galleren.net.exception.ServerException;

import com.blankj.utilcode.util.StringUtils;

import io.reactivex.observers.DisposableObserver;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

public abstract class ApiSubscriber<T> extends DisposableObserver<T> {

    @SuppressLint("MissingPermission")
    @Override
    public void onError(Throwable e) {
        // When NetworkUtils.isConnected() is false, every error gets the network error message, whatever its
        // type.
        if (NetworkUtils.isConnected()) {
            // ConnectTimeoutException is checked first and shares the network message with
            // UnknownHostException, while SocketTimeoutException gets the service message instead.
            if (e instanceof ConnectTimeoutException) {
                _onError(StringUtils.getString(R.string.common_net_error));
                return;
            }
            if (e instanceof ServerException) {
                _onError(e.getMessage());
                return;
            } else if (e instanceof SocketTimeoutException) {
                _onError(StringUtils.getString(R.string.common_service_error));
                return;
            } else if (e instanceof IllegalStateException) {
                _onError(e.getMessage());
                return;
            } else if (e instanceof HttpException) {
                _onError(StringUtils.getString(R.string.common_service_reset_error));
                return;
            } else if (e instanceof JsonParseException
                    || e instanceof JSONException
                    || e instanceof JsonSyntaxException
                    || e instanceof ParseException) {
                // Gson and org.json parse failures, plus android.net.ParseException, all map to
                // the data error message.
                _onError(StringUtils.getString(R.string.common_data_error));
                return;
            } else if (e instanceof UnknownHostException) {
                _onError(StringUtils.getString(R.string.common_net_error));
                return;
            } else {
                // Any exception type not matched above gets the generic request error message.
                _onError(StringUtils.getString(R.string.common_req_error));
                return;
            }
        } else {
            _onError(StringUtils.getString(R.string.common_net_error));
            return;
        }
    }

    @Override
    public void onNext(T t) {
        _onNext(t);
    }

    /**
     * Completion needs no handling here, and subclasses may override it.
     */
    @Override
    public void onComplete() {

    }

    public abstract void _onError(String message);

    public abstract void _onNext(T t);
}
