package app.web2;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.net.URL;
import java.util.ArrayList;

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

    public Button exitButton;

    public final WebPageController host;

    public FullscreenChromeClient2(WebPageController page) {
        host = page;
        new ArrayList();
    }

    @Override
    public final View getLoadingView() {
        WebPageController host1 = host;
        if (host1.overlayView == null) {
            host1.overlayView = LayoutInflater.from(host1.context).inflate(R.layout.ktd3, null);
        }
        return host1.overlayView;
    }

    @Override
    public final void grantGeolocationPermission(String origin, GeolocationCallbackHolder callback) {
        WebPageController host1 = host;
        String prefix = StringDecoder.decode("");
        try {
            MessageDialog messageDialog = new MessageDialog(host1.context);
            messageDialog.message = host1.context.getString(R.string.whg8);
            messageDialog.htmlMessage = new StringBuilder(prefix).append(new URL(((WebViewHost) host1.webView).getUrl()).getHost()).append(StringDecoder.decode("")).toString();
            messageDialog.sureText = StringDecoder.decode("");
            messageDialog.sureListener = new GeolocationPermissionListener(this, callback, origin);
            messageDialog.cancelText = StringDecoder.decode("");
            messageDialog.cancelListener = new RegistrationDialogListener(0, this);
            messageDialog.show();
        } catch (Exception e) {
            ((GeolocationPermissions.Callback) callback.callback).invoke(origin, false, false);
        }
    }

    @Override
    public final void handleRequest(FileChooserHolder holder) {
        MainActivity activity = (MainActivity) host.context;
        activity.fileChooser = holder;
        activity.showChooser();
    }

    @Override
    public final boolean onJsAlert(String str, JsResultHolder result) {
        WebPageController host1 = host;
        Context context = host1.context;
        try {
            MessageDialog messageDialog = new MessageDialog(context);
            messageDialog.message = context.getString(R.string.whg8);
            messageDialog.htmlMessage = str;
            messageDialog.sureText = context.getString(R.string.y2i2);
            messageDialog.sureListener = new CallbackClickListener(result, 1);
            String string = context.getString(R.string.przc);
            messageDialog.cancelText = string;
            messageDialog.cancelListener = new CallbackClickListener(result, 0);
            messageDialog.show();
        } catch (Exception e) {
        }
        return true;
    }

    @Override
    public final boolean onJsConfirm(String message, JsResultHolder jsResult) {
        WebPageController host1 = host;
        MessageDialog messageDialog = new MessageDialog(host1.context);
        Context context = host1.context;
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
        EventMessage notifyEvent = new EventMessage(332341);
        EventDispatcher.getInstance().post(notifyEvent);
        OrientationState.customViewShowing = true;
        WebPageController host1 = host;
        Context context = host1.context;
        ((Activity) context).setRequestedOrientation(OrientationState.portrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        Context context1 = host1.context;
        if (context1 instanceof MainActivity) {
            ((MainActivity) context1).setFullScreen(true);
        }
        boolean skip = AppConfig.nativeFullscreen;
        Object obj = customViewCallback.target;
        if (skip) {
            ((WebChromeClient.CustomViewCallback) obj).onCustomViewHidden();
        } else {
            ((WebViewHost) host1.webView).setVisibility(View.GONE);
            if (host1.webViewHeader != null) {
                ((WebChromeClient.CustomViewCallback) obj).onCustomViewHidden();
                return;
            }
            ViewParent parent = view.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(view);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            host1.webViewHeader = view;
            ((ViewGroup) ((Activity) context).getWindow().getDecorView()).addView(host1.webViewHeader, layoutParams);
            host1.customViewCallback = customViewCallback;
        }
        // Optional button laid over the top right of the full-screen view.
        if (AppConfig.showOrientationButton) {
            this.exitButton = new Button(context);
            int width = TbsDownloadReporter.dpToPx(context, 105);
            int height = TbsDownloadReporter.dpToPx(context, 35);
            ViewGroup.MarginLayoutParams layoutParams5 = new ViewGroup.MarginLayoutParams(width, height);
            layoutParams5.setMargins(0, TbsDownloadReporter.dpToPx(context, 35), 0, 0);
            RelativeLayout.LayoutParams layoutParams6 = new RelativeLayout.LayoutParams(layoutParams5);
            layoutParams6.addRule(11);
            this.exitButton.setText(StringDecoder.decode(""));
            this.exitButton.setLayoutParams(layoutParams6);
            ((ViewGroup) ((Activity) context).getWindow().getDecorView()).addView(this.exitButton);
            this.exitButton.setOnClickListener(new ViewClickListener(3, this));
            this.exitButton.setText(((Activity) context).getResources().getConfiguration().orientation == 2 ? StringDecoder.decode("") : StringDecoder.decode(""));
            this.exitButton.setVisibility(View.VISIBLE);
            this.exitButton.bringToFront();
            new OrientationHintTimer(this, 1).start();
        }
    }

    @Override
    public final void onReceivedTitle(String title) {
        WebPageController host1 = host;
        host1.getClass();
        MainActivity activity = host1.host;
        if (activity != null) {
            activity.showPageTitle(title);
        }
    }

    @Override
    public final void onHideCustomView() {
    }

    @Override
    public final void onPause() {
        boolean skip = AppConfig.nativeFullscreen;
        WebPageController host1 = host;
        if (!skip) {
            if (host1.webViewHeader == null) {
                return;
            }
            Context context = host1.context;
            ((Activity) context).setRequestedOrientation(AppConfig.defaultPortrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            host1.webViewHeader.setVisibility(View.GONE);
            ((ViewGroup) ((Activity) context).getWindow().getDecorView()).removeView(host1.webViewHeader);
            host1.webViewHeader = null;
            ((WebChromeClient.CustomViewCallback) host1.customViewCallback.target).onCustomViewHidden();
            ((WebViewHost) host1.webView).setVisibility(View.VISIBLE);
            if (context instanceof MainActivity) {
                ((MainActivity) context).setFullScreen(false);
            }
        }
        if (exitButton != null) {
            ((ViewGroup) ((Activity) host1.context).getWindow().getDecorView()).removeView(exitButton);
            exitButton = null;
        }
    }

    @Override
    public final void onProgressChanged(int newProgress) {
        WebPageController host1 = host;
        int progress = host1.progress;
        if (progress >= 95 && newProgress >= 40) {
            host1.animateProgress(progress, 100, 100);
        }
        if (newProgress >= 40) {
            View progressBar = host1.progressBar;
            if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
            }
        }
        if (newProgress >= 60) {
            ViewGroup webView = host1.webView;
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
