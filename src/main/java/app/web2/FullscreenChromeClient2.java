/*
 * Handles browser callbacks for a page held by WebPageController. It shows MessageDialogs for
 * geolocation requests and JavaScript alerts and confirms, passes file choosers to MainActivity,
 * and updates the page's progress bar and title. For full-screen video, onShowCustomView hides the
 * web view, attaches the custom view to the activity's decor view and stores the view and its
 * callback on the host, and onPause undoes that, so the two calls are meant to alternate.
 * AppConfig.nativeFullscreen skips the attaching, and AppConfig.showOrientationButton adds a
 * rotate button that onPause removes.
 */
package app.web2;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.net.URL;

import udsy.jwh3.g82s.R;

import udsy.jwh3.g82s.MainActivity;
import udsy.jwh3.g82s.OrientationState;
import udsy.jwh3.g82s.StringDecoder;
import udsy.jwh3.g82s.webview.WebViewHost;

import common.AppConfig;
import event.EventMessage;
import listener.ViewClickListener;
import core.EventDispatcher;
import core.ResourceErrorWrapper;
import task.PermissionGrantTask;
import app.ui.MessageDialog;
import util.TbsDownloadReporter;
import app.web.BrowserCallbacks;
import app.web.FileChooserHolder;
import app.web.GeolocationCallbackHolder;
import app.web.JsResultHolder;

public final class FullscreenChromeClient2 extends BrowserCallbacks {

    /**
     * Non-null only while the orientation button is attached; onPause removes it from the decor
     * view and sets it back to null.
     */
    public Button rotateButton;

    public final WebPageController host;

    public FullscreenChromeClient2(WebPageController page) {
        host = page;
    }

    @Override
    public final View getLoadingView() {
        // The loading view is inflated once and cached on the host, so later calls return the same
        // View.
        if (host.overlayView == null) {
            host.overlayView = LayoutInflater.from(host.context).inflate(R.layout.ktd3, null);
        }
        return host.overlayView;
    }

    @Override
    public final void grantGeolocationPermission(String origin, GeolocationCallbackHolder callback) {
        String prefix = StringDecoder.decode("");
        try {
            MessageDialog messageDialog = new MessageDialog(host.context);
            messageDialog.message = host.context.getString(R.string.whg8);
            // The dialog body is the host name of the web view's current URL placed between two
            // decoded fragments; a null or malformed URL makes new URL throw, which lands in the
            // catch below.
            messageDialog.htmlMessage = new StringBuilder(prefix).append(new URL(((WebViewHost) host.webView).getUrl()).getHost()).append(StringDecoder.decode("")).toString();
            messageDialog.sureText = StringDecoder.decode("");
            messageDialog.sureListener = new GeolocationPermissionListener(this, callback, origin);
            messageDialog.cancelText = StringDecoder.decode("");
            messageDialog.cancelListener = new RegistrationDialogListener(0, this);
            messageDialog.show();
        } catch (Exception e) {
            // If the dialog cannot be built or shown, the request is answered at once with false
            // for both flags, so the page does not wait for a reply.
            callback.callback.invoke(origin, false, false);
        }
    }

    @Override
    public final void handleRequest(FileChooserHolder holder) {
        // The host context is cast to MainActivity, and the holder is stored on the activity
        // before showChooser runs so it is already set when the chooser opens.
        MainActivity activity = (MainActivity) host.context;
        activity.fileChooser = holder;
        activity.showChooser();
    }

    @Override
    public final boolean onJsAlert(String str, JsResultHolder result) {
        Context context = host.context;
        try {
            MessageDialog messageDialog = new MessageDialog(context);
            messageDialog.message = context.getString(R.string.whg8);
            messageDialog.htmlMessage = str;
            messageDialog.sureText = context.getString(R.string.y2i2);
            // Both buttons use CallbackClickListener and are told apart by the code passed in: 1
            // and 0 here, 3 and 2 in onJsConfirm.
            messageDialog.sureListener = new CallbackClickListener(result, 1);
            messageDialog.cancelText = context.getString(R.string.przc);
            messageDialog.cancelListener = new CallbackClickListener(result, 0);
            messageDialog.show();
        } catch (Exception e) {
        }
        // Returns true even when building the dialog threw and the catch swallowed the error,
        // which tells the browser the alert was handled here.
        return true;
    }

    @Override
    public final boolean onJsConfirm(String message, JsResultHolder jsResult) {
        // Unlike onJsAlert, nothing here is caught, so an error while building the dialog reaches
        // the caller.
        MessageDialog messageDialog = new MessageDialog(host.context);
        Context context = host.context;
        messageDialog.message = context.getString(R.string.ejdp);
        messageDialog.htmlMessage = message;
        messageDialog.sureText = context.getString(R.string.y2i2);
        messageDialog.sureListener = new CallbackClickListener(jsResult, 3);
        messageDialog.cancelText = context.getString(R.string.przc);
        messageDialog.cancelListener = new CallbackClickListener(jsResult, 2);
        messageDialog.show();
        return true;
    }

    @Override
    public final void onShowCustomView(View view, JsResultHolder customViewCallback) {
        // The event is posted and customViewShown is set before any checks, so both happen even
        // when the custom view is refused below.
        EventMessage notifyEvent = new EventMessage(332341);
        EventDispatcher.getInstance().post(notifyEvent);
        OrientationState.customViewShown = true;
        // The requested orientation follows OrientationState.portrait, which JsBridge2.getSource
        // sets from page script.
        Context context = host.context;
        ((Activity) context).setRequestedOrientation(OrientationState.portrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        if (context instanceof MainActivity) {
            ((MainActivity) context).setFullScreen(true);
        }
        boolean skip = AppConfig.nativeFullscreen;
        Object obj = customViewCallback.target;
        // With native fullscreen on, the custom view is dismissed at once and the web view stays
        // visible; only the button step below still runs.
        if (skip) {
            ((WebChromeClient.CustomViewCallback) obj).onCustomViewHidden();
        } else {
            ((WebViewHost) host.webView).setVisibility(View.GONE);
            // If a custom view is already attached, the new one is refused and dismissed, and the
            // web view stays hidden under the old view.
            if (host.customView != null) {
                ((WebChromeClient.CustomViewCallback) obj).onCustomViewHidden();
                return;
            }
            // A view can have only one parent, so it is detached first; otherwise addView would
            // throw IllegalStateException.
            ViewParent parent = view.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(view);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // The view and its callback are kept on the host so onPause can remove the view and
            // notify the callback later.
            host.customView = view;
            ((ViewGroup) ((Activity) context).getWindow().getDecorView()).addView(host.customView, layoutParams);
            host.customViewCallback = customViewCallback;
        }
        // Optional button laid over the top right of the full-screen view.
        if (AppConfig.showOrientationButton) {
            this.rotateButton = new Button(context);
            int width = TbsDownloadReporter.dpToPx(context, 105);
            int height = TbsDownloadReporter.dpToPx(context, 35);
            ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(width, height);
            // The button is 105 by 35 dp with a 35 dp top margin, each converted through dpToPx;
            // the margins are copied into RelativeLayout params so that ALIGN_PARENT_RIGHT can be
            // added.
            marginParams.setMargins(0, TbsDownloadReporter.dpToPx(context, 35), 0, 0);
            RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(marginParams);
            relParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            this.rotateButton.setText(StringDecoder.decode(""));
            this.rotateButton.setLayoutParams(relParams);
            ((ViewGroup) ((Activity) context).getWindow().getDecorView()).addView(this.rotateButton);
            this.rotateButton.setOnClickListener(new ViewClickListener(3, this));
            this.rotateButton.setText(((Activity) context).getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? StringDecoder.decode("") : StringDecoder.decode(""));
            this.rotateButton.setVisibility(View.VISIBLE);
            this.rotateButton.bringToFront();
            // The timer starts with this client and code 1 only after the button is visible and
            // brought to the front.
            new OrientationHintTimer(this, 1).start();
        }
    }

    @Override
    public final void onReceivedTitle(String title) {
        // Titles are dropped while the host has no MainActivity.
        MainActivity activity = host.host;
        if (activity != null) {
            activity.showPageTitle(title);
        }
    }

    @Override
    public final void onHideCustomView() {
    }

    @Override
    public final void onPause() {
        // With native fullscreen on, nothing was attached, so only the button removal at the end
        // runs.
        boolean skip = AppConfig.nativeFullscreen;
        if (!skip) {
            // With no custom view attached this returns early, which also leaves any rotate button
            // in place.
            if (host.customView == null) {
                return;
            }
            // Orientation goes back to AppConfig.defaultPortrait rather than to the value chosen
            // on entry.
            Context context = host.context;
            ((Activity) context).setRequestedOrientation(AppConfig.defaultPortrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            host.customView.setVisibility(View.GONE);
            ((ViewGroup) ((Activity) context).getWindow().getDecorView()).removeView(host.customView);
            // Clearing customView lets the next onShowCustomView attach a new view instead of
            // refusing it.
            host.customView = null;
            ((WebChromeClient.CustomViewCallback) host.customViewCallback.target).onCustomViewHidden();
            ((WebViewHost) host.webView).setVisibility(View.VISIBLE);
            if (context instanceof MainActivity) {
                ((MainActivity) context).setFullScreen(false);
            }
        }
        if (rotateButton != null) {
            ((ViewGroup) ((Activity) host.context).getWindow().getDecorView()).removeView(rotateButton);
            rotateButton = null;
        }
    }

    @Override
    public final void onProgressChanged(int newProgress) {
        int progress = host.progress;
        // For example, a stored progress of 95 and a new value of 40 animate the bar from 95 to
        // 100; with a stored value of 90 the animation is skipped whatever the new value is.
        if (progress >= 95 && newProgress >= 40) {
            host.animateProgress(progress, 100, 100);
        }
        // At 40 the progress view is hidden and at 60 the web view is made visible, so a value of
        // 50 hides the bar but leaves the web view's visibility as it was.
        if (newProgress >= 40) {
            View progressBar = host.progressBar;
            if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
            }
        }
        if (newProgress >= 60) {
            ViewGroup webView = host.webView;
            if (((WebViewHost) webView).getVisibility() != View.VISIBLE) {
                ((WebViewHost) webView).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final void onResume() {
    }

    @Override
    public final void onReset() {
    }

    @Override
    public final void onPermissionRequest(ResourceErrorWrapper error) {
        ((Activity) host.context).runOnUiThread(new PermissionGrantTask(this, 12, error));
    }
}
