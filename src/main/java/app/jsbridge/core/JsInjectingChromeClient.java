/*
 * Wraps another WebChromeClient, forwarding each callback to it when it is non-null, and adds a
 * prompt filter and a script injector of its own. onJsPrompt first offers the prompt message to
 * the JsBridge, which can consume it so no dialog appears, giving page script a channel into
 * native code. injectScript reads a JavaScript asset, fills named placeholders with header names,
 * a stored token, timestamps and a JSON parameter block gathered through reflection and app
 * metadata, then runs it in the page through a javascript: URL. readAssetText is a static helper
 * that also works on its own.
 */
package app.jsbridge.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.net.GsonUtils;
import app.util.Logger;
import com.blankj.utilcode.util.MetaDataUtils;
import com.blankj.utilcode.util.SPUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class JsInjectingChromeClient extends WebChromeClient {
    /**
     * Public and read on every callback, so it may be null or replaced at any time; null leaves
     * only the base WebChromeClient behaviour.
     */
    public WebChromeClient delegate;
    /**
     * Unlike delegate, this is used without a null check in onJsPrompt, so a bridge must always be
     * supplied.
     */
    public JsBridge promptFilter;

    /**
     * @param delegate 真正做事的
     */
    public JsInjectingChromeClient(WebChromeClient delegate, JsBridge bridge) {
        this.delegate = delegate;
        this.promptFilter = bridge;
    }

    /**
     * Does nothing when view is null. The constants come from a config class looked up by name at
     * run time; if the class or any field is missing, or any other step in the try block throws,
     * the stack trace is printed and the script is still loaded with its placeholders unreplaced.
     */
    public void injectScript(WebView view, String jsFilePath) {
        if (view != null) {
            String js = readAssetText(view.getContext(), jsFilePath);
            if (js != null && !js.isEmpty()) {
                try {
                    Class<?> cls = null;
                    cls = Class.forName("com.dratavel.galleren.config.AppConfig");
                    // Each getField(...).get(null) reads a public static field, and the cast
                    // expects every one of them to be a String.
                    String APP_TOKEN_HEADER = (String) cls.getField("APP_TOKEN_HEADER").get(null);
                    String APP_TS_HEADER = (String) cls.getField("APP_TS_HEADER").get(null);
                    String APP_SIGN_HEADER = (String) cls.getField("APP_SIGN_HEADER").get(null);
                    String APP_PARAM_HEADER = (String) cls.getField("APP_PARAM_HEADER").get(null);
                    String APP_TOKEN_KEY = (String) cls.getField("APP_TOKEN").get(null);
                    String Channel_Huawei = (String) cls.getField("Channel_Huawei").get(null);
                    String Channel_Common = (String) cls.getField("Channel_Common").get(null);
                    String Channel_Oppo = (String) cls.getField("Channel_Oppo").get(null);
                    String Channel_Vivo = (String) cls.getField("Channel_Vivo").get(null);
                    String Channel_Xiaomi = (String) cls.getField("Channel_Xiaomi").get(null);


                    // Records every reflected value in the log file before any of them is used.
                    Logger.logToFile("通过反射获取的常量：" + "tokenHeader=" + APP_TOKEN_HEADER +
                            ",tsHeader=" + APP_TS_HEADER + ",signHeader=" + APP_SIGN_HEADER + ",paramHeader=" + APP_PARAM_HEADER
                            + ",spTokenKey=" + APP_TOKEN_KEY + ",Channel_Huawei=" + Channel_Huawei + ",Channel_Common="
                            + Channel_Common + ",Channel_Oppo=" + Channel_Oppo + ",Channel_Vivo=" + Channel_Vivo + ",Channel_Xiaomi="
                            + Channel_Xiaomi);
                    String channelId;
                    // Only the four exact lowercase names in the switch pick their own field; any
                    // other value, such as the same name in capitals, selects Channel_Common. A
                    // null value makes the switch throw NullPointerException, which the catch
                    // below absorbs.
                    String channel = MetaDataUtils.getMetaDataInApp("channel");
                    switch (channel){
                        case "huawei":
                            channelId = Channel_Huawei;
                            break;
                        case "xiaomi":
                            channelId = Channel_Xiaomi;
                            break;
                        case "oppo":
                            channelId = Channel_Oppo;
                            break;
                        case "vivo":
                            channelId = Channel_Vivo;
                            break;
                        default:
                            channelId = Channel_Common;
                    }
                    // proj_id and client_id go in as strings but os_ver as an integer, so
                    // GsonUtils receives mixed value types.
                    Map<String, Object> paramMap = new HashMap<>();
                    // The map is a HashMap, so the order of keys in the resulting JSON is not
                    // fixed.
                    paramMap.put("proj_id", "6");
                    paramMap.put("client_id", "37");
                    paramMap.put("channel_id", channelId);
                    paramMap.put("os_ver", 1);
                    // String.replace swaps every literal occurrence, with no regex. Each key
                    // placeholder becomes a header name; the ts and sign values each get the
                    // current epoch milliseconds as decimal text from two separate calls; the
                    // token value is the preference stored under APP_TOKEN_KEY; the param value is
                    // paramMap as JSON. No placeholder name contains another, so the order of
                    // these calls does not change the outcome.
                    js = js.replace("header_ts_key", APP_TS_HEADER)
                            .replace("header_sign_key", APP_SIGN_HEADER)
                            .replace("header_token_key", APP_TOKEN_HEADER)
                            .replace("header_param_key", APP_PARAM_HEADER)
                            .replace("header_ts_value", System.currentTimeMillis() + "")
                            .replace("header_sign_value", System.currentTimeMillis() + "")
                            .replace("header_token_value", SPUtils.getInstance().getString(APP_TOKEN_KEY))
                            .replace("header_param_value", GsonUtils.toJson(paramMap));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Runs whenever view is non-null, whether or not the substitution above succeeded.
            view.loadUrl("javascript:" + js);
        }
    }

    /**
     * Returns the asset as a single line of text, or null if opening or reading fails. Tabs become
     * three spaces, a line whose first non-space characters are // is dropped whole, and the
     * remaining lines are joined with no separator. Example: the lines "\tvar a=1;", "  // note"
     * and "f();" give "   var a=1;f();".
     */
    public static String readAssetText(Context context, String filePath) {
        InputStream in = null;
        try {
            in = context.getAssets().open(filePath);
            BufferedReader r = new BufferedReader(new InputStreamReader(in));
            StringBuilder total = new StringBuilder();
            String line;
            do {
                line = r.readLine();
                if (line != null) {
                    line = line.replaceAll("\\t", "   ");
                    if (!line.matches("^\\s*\\/\\/.*")) {
                        total.append(line);
                    }
                }
            } while (line != null);
            r.close();
            in.close();
            return total.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the stream when an exception skipped the explicit close above; an IOException
            // from this close is ignored.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        return null;
    }

    @Override
    public void onCloseWindow(WebView window) {
        // Every void callback follows this pattern: the delegate runs first, then the base class,
        // so both receive the event.
        if (hasDelegate(delegate)) {
            delegate.onCloseWindow(window);
        }
        super.onCloseWindow(window);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // The delegate's boolean result is discarded; the caller gets the base class result.
        if (hasDelegate(delegate)) {
            delegate.onConsoleMessage(consoleMessage);
        }
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog,
                                  boolean isUserGesture, Message resultMsg) {
        // For callbacks that return a result, exactly one of the delegate or the base class
        // handles the event, and its return value is passed back.
        if (hasDelegate(delegate)) {
            return delegate.onCreateWindow(view, isDialog, isUserGesture,
                    resultMsg);
        } else {
            return super.onCreateWindow(view, isDialog, isUserGesture,
                    resultMsg);
        }
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        if (hasDelegate(delegate)) {
            delegate.onGeolocationPermissionsHidePrompt();
        }
        super.onGeolocationPermissionsHidePrompt();
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin,
                                                   GeolocationPermissions.Callback callback) {
        if (hasDelegate(delegate)) {
            delegate.onGeolocationPermissionsShowPrompt(origin, callback);
        }
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public void onHideCustomView() {
        if (hasDelegate(delegate)) {
            delegate.onHideCustomView();
        }
        super.onHideCustomView();
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message,
                             JsResult result) {
        if (hasDelegate(delegate)) {
            return delegate.onJsAlert(view, url, message, result);
        } else {
            return super.onJsAlert(view, url, message, result);
        }
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message,
                                    JsResult result) {
        if (hasDelegate(delegate)) {
            return delegate.onJsBeforeUnload(view, url, message, result);
        } else {
            return super.onJsBeforeUnload(view, url, message, result);
        }
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message,
                               JsResult result) {
        if (hasDelegate(delegate)) {
            return delegate.onJsConfirm(view, url, message, result);
        } else {
            return super.onJsConfirm(view, url, message, result);
        }
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message,
                              String defaultValue, JsPromptResult result) {
        // A true return from the bridge means the message was a bridge call: the prompt is
        // cancelled and true tells WebView the client handled it, so no dialog appears and the
        // delegate never sees it.
        if (promptFilter.handlePrompt(message)) {
            result.cancel();
            return true;
        }

        if (hasDelegate(delegate)) {
            return delegate.onJsPrompt(view, url, message, defaultValue,
                    result);
        } else {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Logs every progress value at info level under the tag "test" before forwarding it.
        Log.i("test","--new pro="+newProgress);
        if (hasDelegate(delegate)) {
            delegate.onProgressChanged(view, newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        if (hasDelegate(delegate)) {
            delegate.onReceivedIcon(view, icon);
        }
        super.onReceivedIcon(view, icon);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (hasDelegate(delegate)) {
            delegate.onReceivedTitle(view, title);
        }
        super.onReceivedTitle(view, title);
    }

    @Override
    public void onReceivedTouchIconUrl(WebView view, String url,
                                       boolean precomposed) {
        if (hasDelegate(delegate)) {
            delegate.onReceivedTouchIconUrl(view, url, precomposed);
        }
        super.onReceivedTouchIconUrl(view, url, precomposed);
    }

    @Override
    public void onRequestFocus(WebView view) {
        if (hasDelegate(delegate)) {
            delegate.onRequestFocus(view);
        }
        super.onRequestFocus(view);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (hasDelegate(delegate)) {
            delegate.onShowCustomView(view, callback);
        }
        super.onShowCustomView(view, callback);
    }

    /**
     * A plain null test on the argument; each callback passes the delegate field as read at call
     * time.
     */
    public final boolean hasDelegate(Object delegate) {
        return delegate != null;
    }

}
