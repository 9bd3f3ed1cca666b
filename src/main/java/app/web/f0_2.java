package app.web;

import android.webkit.WebView;

/** What a long press in the browser view hit. */
public final class f0_2 {
    public final WebView.HitTestResult a;

    public f0_2(WebView.HitTestResult a) {
        this.a = a;
    }
}
