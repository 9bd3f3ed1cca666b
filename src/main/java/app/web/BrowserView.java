package app.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * The app's second web layer: a frame holding one web view, which PageWebViewClient and
 * WebChromeHandler serve. Without the X5 core the platform WebView does the work.
 */
public class BrowserView extends FrameLayout {
    /** Pages loaded since the process started. */
    public static int loadedPages;

    public final X5WebView webView;
    public final WebView handle;
    public boolean disabled;
    public boolean destroyed;
    public int pageLoadCount;

    @SuppressLint("SetJavaScriptEnabled")
    public BrowserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new X5WebView(context);
        handle = webView;
        webView.getSettings().setJavaScriptEnabled(true);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public static void onLoaded() {
        loadedPages++;
    }

    public View getView() {
        return webView;
    }

    public boolean canGoBack() {
        return !disabled && webView.canGoBack();
    }

    public String getTitle() {
        return webView.getTitle();
    }

    public BrowserHitResult getHitTestResult() {
        return new BrowserHitResult(webView.getHitTestResult());
    }

    public String getUrl() {
        return webView.getUrl();
    }

    /** Runs a script in the page. */
    public void run(String script) {
        if (!disabled) {
            webView.evaluateJavascript(script, null);
        }
    }

    /** A destroyed view loads nothing. */
    public boolean isBlocked(String url) {
        return destroyed;
    }

    /** The web view of this layer; it has no X5 extension without the X5 core. */
    public static final class X5WebView extends WebView {
        public X5WebView(Context context) {
            super(context);
        }

        public Object getX5WebViewExtension() {
            return null;
        }
    }
}
