/*
 * Gives page JavaScript access to these methods through @JavascriptInterface; they are called off
 * the UI thread, so down posts its DownloadTask to the activity. getSource sets
 * OrientationState.portrait, which FullscreenChromeClient2 reads when entering full screen.
 */
package app.web2;

import android.content.Context;
import android.webkit.JavascriptInterface;

import udsy.jwh3.g82s.MainActivity;
import udsy.jwh3.g82s.OrientationState;

public final class JsBridge2 {

    public final WebPageController host;

    public JsBridge2(WebPageController page) {
        host = page;
    }

    @JavascriptInterface
    public void down(String name, String href) {
        Context context = host.context;
        ((MainActivity) context).runOnUiThread(new DownloadTask(context, name, href, 1));
    }

    @JavascriptInterface
    public void getSource(String isFullScreen) {
        // Any value other than exactly "true" or "false" leaves the stored orientation unchanged.
        if ("true".equals(isFullScreen) || "false".equals(isFullScreen)) {
            OrientationState.portrait = "true".equals(isFullScreen);
        }
    }

    @JavascriptInterface
    public void openImage(String url) {
        host.getClass();
    }
}
