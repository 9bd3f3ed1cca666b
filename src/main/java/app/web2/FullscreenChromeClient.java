/*
 * Connects a WebView's chrome events to a WebPageController and its MainActivity. JavaScript
 * alerts and confirms become app dialogs, load progress drives the progress bar and WebView
 * visibility, titles go to the activity, and file chooser requests go to the activity. Full-screen
 * video is shown by adding the platform's custom view to the window's decor view and storing it on
 * the controller until onHideCustomView removes it. An optional orientation button is added, which
 * OrientationHintTimer removes after a minute. Orientation choices come from OrientationState and
 * AppConfig.
 */
package app.web2;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import udsy.jwh3.g82s.R;

import udsy.jwh3.g82s.MainActivity;
import udsy.jwh3.g82s.OrientationState;
import udsy.jwh3.g82s.StringDecoder;
import udsy.jwh3.g82s.webview.WebViewWrapper;

import app.ui.MessageDialog;
import common.AppConfig;
import util.TbsDownloadReporter;
import event.EventMessage;
import core.EventDispatcher;
import task.PermissionGrantTask;
import listener.ViewClickListener;

public final class FullscreenChromeClient extends WebChromeClient {
    /**
     * Orientation button shown over full-screen video; OrientationHintTimer and onHideCustomView
     * both remove it and set this field to null.
     */
    public Button hintButton;
    public final WebPageController host;
    public static final int defaultMode = 0;
    public FullscreenChromeClient(WebPageController controller) {
        super();
        host = controller;
    }

    /**
     * Returning true tells WebView that the app answers the alert itself, so one of the two
     * DialogResultListeners must resolve the JsResult: OK confirms and Cancel cancels. An
     * exception while building the dialog is swallowed, and true is still returned.
     */
    @Override
    public final boolean onJsAlert(WebView webView, String url, String message, final JsResult result) {
        WebPageController controller = host;
        try {
            Context context = controller.context;
            MessageDialog messageDialog = new MessageDialog(context);
            messageDialog.message = context.getString(R.string.alert_title);
            messageDialog.htmlMessage = message;
            String sureText = context.getString(R.string.sure);
            DialogResultListener listener = new DialogResultListener(result, 1);
            messageDialog.sureText = sureText;
            messageDialog.sureListener = listener;
            String cancelText = context.getString(R.string.cancel);
            DialogResultListener cancelListener = new DialogResultListener(result, 0);
            messageDialog.cancelText = cancelText;
            messageDialog.cancelListener = cancelListener;
            messageDialog.show();
        } catch (Exception e) {
        }
        return true;
    }

    @Override
    public final boolean onJsConfirm(WebView webView, String url, String message, final JsResult result) {
        WebPageController controller = host;
        MessageDialog messageDialog = new MessageDialog(controller.context);
        Context context = controller.context;
        messageDialog.message = context.getString(R.string.confirm_title);
        messageDialog.htmlMessage = message;
        String sureText = context.getString(R.string.sure);
        DialogResultListener listener = new DialogResultListener(result, 3);
        messageDialog.sureText = sureText;
        messageDialog.sureListener = listener;
        String cancelText = context.getString(R.string.cancel);
        DialogResultListener cancelListener = new DialogResultListener(result, 2);
        messageDialog.cancelText = cancelText;
        messageDialog.cancelListener = cancelListener;
        messageDialog.show();
        return true;
    }

    @Override
    public final View getVideoLoadingProgressView() {
        WebPageController controller = host;
        // The loading view is inflated once and cached on the controller, so later calls return
        // the same view.
        if (controller.overlayView == null)
            controller.overlayView = LayoutInflater.from(controller.context).inflate(R.layout.video_loading, null);
        return controller.overlayView;
    }

    @Override
    public final boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message message) {
        return super.onCreateWindow(webView, isDialog, isUserGesture, message);
    }

    @Override
    public final void onHideCustomView() {
        // Manual teardown runs only when native full screen is off. If no custom view is stored,
        // the method returns early, which also skips the hint button removal below.
        if (!AppConfig.nativeFullscreen) {
            WebPageController controller = host;
            if (controller.customView == null) return;
            
            ((Activity) controller.context).setRequestedOrientation(AppConfig.defaultPortrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            // The video view is hidden and detached, and the field is cleared, before the stored
            // platform callback is told the view is gone. Then the WebView reappears and the
            // activity leaves full screen.
            controller.customView.setVisibility(View.GONE);
            ((ViewGroup) ((Activity) controller.context).getWindow().getDecorView()).removeView(controller.customView);
            controller.customView = null;
            ((WebChromeClient.CustomViewCallback) controller.platformViewCallback).onCustomViewHidden();
            ((WebViewWrapper) controller.webView).setVisibility(View.VISIBLE);
            
            Context context = controller.context;
            if (context instanceof MainActivity) {
                ((MainActivity) context).setFullScreen(false);
            }
        }

        // The hint button is removed whether or not native full screen is on, since
        // onShowCustomView adds it in both cases.
        if (hintButton != null) {
            ViewGroup decorView = (ViewGroup) ((Activity) host.context).getWindow().getDecorView();
            decorView.removeView(hintButton);
            hintButton = null;
        }
    }

    /**
     * This method neither grants nor denies the request itself; it hands it to PermissionGrantTask
     * to answer on the UI thread.
     */
    @Override
    public final void onPermissionRequest(PermissionRequest permissionRequest) {
        ((Activity) host.context).runOnUiThread(new PermissionGrantTask(this, 11, permissionRequest));
    }

    @Override
    public final void onProgressChanged(WebView webView, int newProgress) {
        WebPageController controller = host;
        // Once the controller's animated progress has reached 95, any report of 40 or more
        // finishes the animation to 100. controller.progress is the value last written by
        // ProgressUpdateListener.
        if (controller.progress >= 95 && newProgress >= 40) {
            controller.animateProgress(controller.progress, 100, 100);
        }
        // The bar is hidden at 40 and the WebView is made visible at 60, so a report of 50 hides
        // the bar while the page may still be hidden.
        if (newProgress >= 40 && controller.progressBar.getVisibility() == View.VISIBLE) {
            controller.progressBar.setVisibility(View.GONE);
        }
        if (newProgress >= 60 && ((WebViewWrapper)controller.webView).getVisibility() != View.VISIBLE) {
            ((WebViewWrapper)controller.webView).setVisibility(View.VISIBLE);
        }
        super.onProgressChanged(webView, newProgress);
    }

    @Override
    public final void onReceivedIcon(WebView webView, Bitmap bitmap) {
        super.onReceivedIcon(webView, bitmap);
    }

    @Override
    public final void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        WebPageController controller = host;
        // Titles go only to a MainActivity host; if none is set, they are dropped.
        MainActivity activity = controller.host;
        if (activity != null)
            activity.showPageTitle(title);
    }

    @Override
    public final void onReceivedTouchIconUrl(WebView webView, String url, boolean precomposed) {
        super.onReceivedTouchIconUrl(webView, url, precomposed);
    }

    @Override
    public final void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback) {
        // Announces full-screen entry to EventDispatcher subscribers before any view changes.
        EventDispatcher.getInstance().post(new EventMessage(332341));
        
        // The orientation comes from OrientationState.landscape, which JsBridge.getSource sets
        // from the page.
        OrientationState.customViewShown = true;
        WebPageController controller = host;
        ((Activity) controller.context).setRequestedOrientation(OrientationState.landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
        Context context = controller.context;
        if (context instanceof MainActivity) {
            ((MainActivity) context).setFullScreen(true);
        }

        // In native full screen the custom view is declined at once through the callback, and only
        // orientation, full screen and the hint button apply.
        if (AppConfig.nativeFullscreen) {
            customViewCallback.onCustomViewHidden();
        } else {
            ((WebViewWrapper) controller.webView).setVisibility(View.GONE);
            // If a custom view is already showing, the new one is declined and the method returns
            // before the hint button is added.
            if (controller.customView != null) {
                customViewCallback.onCustomViewHidden();
                super.onShowCustomView(view, customViewCallback);
                return;
            }

            // A view can have only one parent, so it is detached before being added at full size
            // to the decor view. The callback is kept for onHideCustomView.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            controller.customView = view;
            ((ViewGroup) ((Activity) context).getWindow().getDecorView()).addView(controller.customView, layoutParams);
            controller.platformViewCallback = customViewCallback;
        }

        if (AppConfig.showOrientationButton) {
            hintButton = new Button(context);
            // The button is 105 by 35 dp, placed 35 dp from the top and aligned right.
            int width = TbsDownloadReporter.dpToPx(context, 105);
            int height = TbsDownloadReporter.dpToPx(context, 35);
            ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(width, height);
            marginParams.setMargins(0, TbsDownloadReporter.dpToPx(context, 35), 0, 0);
            RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(marginParams);
            relParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            
            hintButton.setText(StringDecoder.decode(""));
            hintButton.setLayoutParams(relParams);
            
            ViewGroup decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView();
            decorView.addView(hintButton);
            hintButton.setOnClickListener(new ViewClickListener(2, this));
            // The label is set from the current orientation. The timer then refreshes it each
            // second and removes the button after 60 seconds.
            hintButton.setText(((Activity) context).getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                    ? StringDecoder.decode("")
                    : StringDecoder.decode(""));
            hintButton.setVisibility(View.VISIBLE);
            hintButton.bringToFront();
            new OrientationHintTimer(this, 0).start();
        }
        super.onShowCustomView(view, customViewCallback);
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        MainActivity activity = (MainActivity) host.context;
        activity.uploadCallback = valueCallback;
        activity.showChooser();
        return true;
    }
}
