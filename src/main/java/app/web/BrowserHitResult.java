package app.web;

import android.webkit.WebView;

/** What a long press in the browser view hit. */
public final class BrowserHitResult {
    public final WebView.HitTestResult result;

    public BrowserHitResult(WebView.HitTestResult result) {
        this.result = result;
    }
}
