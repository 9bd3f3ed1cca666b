/*
 * Routes WebView custom-view events to the inherited callbacks: showing a view wraps the platform
 * callback in a JsResultHolder before passing it on, and hiding it calls onPause.
 */
package app.web;

import android.view.View;
import android.webkit.WebChromeClient;

public final class FullscreenChromeClient extends WebChromeHandler {

    protected FullscreenChromeClient() { super(null, null); }

    @Override
    public final void onHideCustomView() {
        callbacks.onPause();
    }

    @Override
    public final void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        callbacks.onShowCustomView(view, new JsResultHolder(this, 0, callback));
    }

    @Override
    public final void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
    }
}
