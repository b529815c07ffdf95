/*
 * Stand-in for AgentWeb's WebLifeCycle (com.just.agentweb.WebLifeCycle), written from its caller
 * (PolicyActivity's onPause/onResume/onDestroy). It passes the activity's lifecycle on to the
 * WebView that the AgentWeb stand-in created.
 */
package com.just.agentweb;

import android.view.ViewGroup;
import android.webkit.WebView;

public class WebLifeCycle {

    private final WebView webView;

    WebLifeCycle(WebView webView) {
        this.webView = webView;
    }

    public void onPause() {
        webView.onPause();
        webView.pauseTimers();
    }

    public void onResume() {
        webView.onResume();
        webView.resumeTimers();
    }

    /** Stops loading, detaches the web view (and its frame) from the page and destroys it. */
    public void onDestroy() {
        webView.stopLoading();
        if (webView.getParent() instanceof ViewGroup) {
            ViewGroup frame = (ViewGroup) webView.getParent();
            frame.removeView(webView);
            if (frame.getParent() instanceof ViewGroup) {
                ((ViewGroup) frame.getParent()).removeView(frame);
            }
        }
        webView.destroy();
    }
}
