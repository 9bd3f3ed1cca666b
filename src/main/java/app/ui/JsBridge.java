package app.ui;

import android.webkit.JavascriptInterface;

import app.web.BrowserView;

/** @JavascriptInterface shims exposed to the loaded page. */
public final class JsBridge {

    public final BrowserView host;

    public JsBridge(BrowserView host) {
        this.host = host;
    }

    /**
     * Bridge methods run on a WebView background thread, not the UI thread. Each one only calls
     * getX5WebViewExtension and discards the result.
     */
    @JavascriptInterface
    public void onX5ButtonClicked() {
        host.webView.getX5WebViewExtension();
    }

    @JavascriptInterface
    public void onPageVideoClicked() {
        host.webView.getX5WebViewExtension();
    }

    @JavascriptInterface
    public void onCustomButtonClicked() {
        host.webView.getX5WebViewExtension();
    }

    @JavascriptInterface
    public void onLiteWndButtonClicked() {
        host.webView.getX5WebViewExtension();
    }
}
