package app.web2;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import app.web.JsResultHolder;
import udsy.jwh3.g82s.MainActivity;

/** One page of the app: its web view, its progress bar and the fullscreen video layer shown over it. */
public final class WebPageController {
    public final Context context;
    public final MainActivity host;
    public final ProgressBar progressBar;
    public final ViewGroup webView;
    public int progress;
    public ValueAnimator progressAnimator;
    public View overlayView;
    public View customView;
    public Object platformViewCallback;
    public JsResultHolder customViewCallback;

    public WebPageController(MainActivity host, ProgressBar progressBar, ViewGroup webView) {
        this.context = host;
        this.host = host;
        this.progressBar = progressBar;
        this.webView = webView;
    }

    /** Shows the progress bar and runs it from 0 towards 95 while the page loads. */
    public void startProgress() {
        progressBar.setVisibility(View.VISIBLE);
        animateProgress(0, 95, 3000);
    }

    public void animateProgress(int from, int to, int duration) {
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        progressAnimator = ValueAnimator.ofInt(from, to);
        progressAnimator.setDuration(duration);
        progressAnimator.addUpdateListener(new ProgressUpdateListener(0, this));
        progressAnimator.addListener(new AnimatorCleanupListener(0, this));
        progressAnimator.start();
    }
}
