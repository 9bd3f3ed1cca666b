/*
 * Exposes methods to page JavaScript through WebView. down saves a data URL via DownloadTask on
 * the UI thread, and getSource records the page's preferred video orientation for
 * FullscreenChromeClient.
 */
package app.web2;

import android.content.Context;
import android.webkit.JavascriptInterface;

import udsy.jwh3.g82s.MainActivity;
import udsy.jwh3.g82s.OrientationState;

public final class JsBridge {
    public final WebPageController host;
    public JsBridge(WebPageController wpc) {
        host = wpc;
    }
    
    @JavascriptInterface
    public void down(String url, String filename) {
        Context context = host.context;
        ((MainActivity) context).runOnUiThread(new DownloadTask(context, filename, url, 0));
    }

    /**
     * Only the exact strings true and false change the setting; any other value leaves it as it
     * was.
     */
    @JavascriptInterface
    public void getSource(String landscape) {
        if ("true".equals(landscape) || "false".equals(landscape)) {
            OrientationState.landscape = "true".equals(landscape);
        }
    }

    @JavascriptInterface
    public void openImage(String url) {
        // Image taps from the page are accepted but not acted on.
    }
}
