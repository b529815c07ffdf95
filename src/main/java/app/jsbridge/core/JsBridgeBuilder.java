/*
 * Collects settings for a WebView bridge and creates JsBridge instances. Each instance gets a
 * fresh id and is stored in a static registry that other classes query by id. setWebView must be
 * called before create; setDebug and addJavascriptObject are optional. After removeBridge,
 * getBridge returns null for that id.
 */
package app.jsbridge.core;

import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.HashMap;

public class JsBridgeBuilder {


    /**
     * Read and incremented only under bridgesLock inside create, so the first bridge gets 1, the
     * next 2, and so on.
     */
    public static int nextBridgeId = 1;

    public static HashMap<Integer, JsBridge> bridges = new HashMap<>();

    /**
     * Guards both bridges and nextBridgeId; getBridge and removeBridge also synchronise on the
     * class, while create takes only this lock.
     */
    public static Object bridgesLock = new Object();

    public static synchronized JsBridge getBridge(int bridgeId) {
        synchronized (bridgesLock) {
            // Returns null for an id that was never created or has been removed.
            return bridges.get(new Integer(bridgeId));
        }
    }

    public static synchronized void removeBridge(int bridgeId) {
        synchronized (bridgesLock) {
            bridges.remove(new Integer(bridgeId));
            Log.d("liwen", "onDestrory mapBridge.size:" + bridges.size());
        }
    }

    /**
     * 是否开启debug
     */
    public boolean debug = false;

    public String injectName;

    public String injectTag;

    /**
     * 注入的Java对象的实例
     */
    public ArrayList injectedObjects;

    public WebView webView;

    public WebChromeClient chromeClient;

    public JsBridgeBuilder setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }


    /**
     * A null object is ignored; the list is created on the first add and keeps insertion order.
     */
    public JsBridgeBuilder addJavascriptObject(Object object) {
        if (object == null) {
            return this;
        }
        if (injectedObjects == null) {
            injectedObjects = new ArrayList();
        }
        this.injectedObjects.add(object);
        return this;
    }


    // 设置WebView
    public JsBridgeBuilder setWebView(WebView webView) {
        this.webView = webView;
        return this;
    }


    public JsBridge create() {
        if (webView == null) {
            throw new IllegalArgumentException("必须调用 setWebView(WebView) 方法设置Webview");
        }
        int bridgeId;
        // Taking the id and registering the bridge are two separate locked steps; the JsBridge
        // constructor runs between them, outside the lock.
        synchronized (bridgesLock) {
            bridgeId = nextBridgeId++;
        }

        JsBridge jsBridge = new JsBridge(this, bridgeId);

        synchronized (bridgesLock) {
            bridges.put(new Integer(bridgeId), jsBridge);
            Log.d("liwen", "create mapBridge.size:" + bridges.size());
        }
        return jsBridge;
    }


}
