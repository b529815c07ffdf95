package start;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * WebView keeping every URL the app loads into it, in order, for AppStart to hand to the page
 * (Robolectric's ShadowWebView keeps only the last, so answers within one turn were lost).
 */
@Implements(WebView.class)
public class ShadowPageWebView extends ShadowWebView {
    /** The URLs loaded since AppStart last took them. */
    public final List<String> loaded = new ArrayList<>();

    @Implementation
    protected void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        loaded.add(url);
        super.loadUrl(url, additionalHttpHeaders);
    }
}
