/*
 * Adapts WebView's WebChromeClient events to a BrowserCallbacks object, wrapping platform result
 * objects in holders (JsResultHolder, GeolocationCallbackHolder, ResourceErrorWrapper,
 * FileChooserHolder) that the callbacks can answer later. Progress, title and icon events are
 * forwarded directly. Some events are settled here: database quota is raised to the page's
 * estimate, and prompt and before-unload dialogs return false so WebView handles them itself.
 */
package app.web;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

import java.util.Objects;

import bridge.ConsoleLevel;
import typeface.CallbackTask;
import core.ResourceErrorWrapper;

public class WebChromeHandler extends WebChromeClient {

    public final BrowserCallbacks callbacks;
    public final BrowserView activity;

    public WebChromeHandler(BrowserView requestHandler, BrowserCallbacks callbacks) {
        this.activity = requestHandler;
        this.callbacks = callbacks;
    }

    @Override
    public final void getVisitedHistory(ValueCallback callback) {
    }

    @Override
    public final void onCloseWindow(WebView window) {
    }

    @Override
    public final boolean onConsoleMessage(ConsoleMessage message) {
        ConsoleLevel.valueOf(message.messageLevel().name());
        message.message(); message.sourceId(); message.lineNumber();
        // Returning false leaves the message to WebView's default console handling.
        return false;
    }

    @Override
    public final void onConsoleMessage(String message, int lineNumber, String sourceID) { }

    @Override
    public final boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
        // requireNonNull throws if activity is null; callbacks.onReset runs before false is
        // returned, which tells WebView that no new window was created.
        ResourceErrorWrapper wrapper = new ResourceErrorWrapper(Objects.requireNonNull(activity));
        Message.obtain(resultMsg.getTarget(), new CallbackTask(this, wrapper, resultMsg, 3)).obj = wrapper;
        callbacks.onReset(); return false;
    }

    @Override
    public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
        // Grants exactly the estimated size the page needs, whatever the current quota.
        quotaUpdater.updateQuota(estimatedDatabaseSize);
    }

    @Override
    public final Bitmap getDefaultVideoPoster() {
        try{
            // The platform play icon is decoded only on Android N and later; older versions and
            // any exception during decoding return null.
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) return BitmapFactory.decodeResource(activity.getResources(), android.R.drawable.ic_media_play);
        }catch (Exception ignored){}
        return null;
    }

    @Override
    public final View getVideoLoadingProgressView() { return callbacks.getLoadingView(); }

    @Override
    public final void onGeolocationPermissionsHidePrompt() {
    }

    @Override
    public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        final GeolocationCallbackHolder holder = new GeolocationCallbackHolder(this, callback);
        // The holder carries the platform callback so the callbacks can answer for this origin
        // later.
        callbacks.grantGeolocationPermission(origin, holder);
    }

    @Override
    public final boolean onJsAlert(WebView window, String url, String message, JsResult result) {
        // The holder keeps result in target for confirm and cancel, and the callbacks' return
        // value tells WebView whether they took over the dialog.
        return callbacks.onJsAlert(message, new JsResultHolder(this, 9, result));
    }
    @Override
    public final boolean onJsBeforeUnload(WebView window, String url, String message, JsResult result) {
        return false;
    }

    @Override
    public final boolean onJsConfirm(WebView window, String url, String message, JsResult result) {
        return callbacks.onJsConfirm(message, new JsResultHolder(this, 9, result));
    }

    @Override
    public final boolean onJsPrompt(WebView window, String url, String message, String defaultValue, JsPromptResult result) {
        return false;
    }

    @Override
    public final boolean onJsTimeout() {
        return true;
    }

    @Override
    public final void onPermissionRequest(PermissionRequest request) {
        // Wrapped together with this handler so the callbacks can grant or deny the request later.
        ResourceErrorWrapper wrapper = new ResourceErrorWrapper(this, request);
        callbacks.onPermissionRequest(wrapper);
    }

    @Override
    public final void onPermissionRequestCanceled(PermissionRequest request) { }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) { callbacks.onProgressChanged(newProgress); }

    @Override
    public final void onReceivedIcon(WebView view, Bitmap icon) { callbacks.onReceivedIcon();}

    @Override
    public final void onReceivedTitle(WebView view, String title) { callbacks.onReceivedTitle(title);}

    @Override
    public final void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) { callbacks.onResume();}

    @Override
    public final void onRequestFocus(WebView view) { }

    @Override
    public final boolean onShowFileChooser(WebView view, ValueCallback callback, WebChromeClient.FileChooserParams fileChooserParams) {
        FileChooserHolder holder = new FileChooserHolder(callback);
        // Returning true tells WebView the chooser is handled here, so the callback held by the
        // holder must be invoked, with null on cancel, before WebView will offer another chooser.
        callbacks.handleRequest(holder);return true;
    }

}
