/*
 * Gives a browser host a base set of callback hooks that do nothing by default, so a subclass
 * overrides only the events it needs. handleRequest is the one hook every subclass must supply,
 * and the geolocation hook is the only default that acts.
 */
package app.web;

import android.view.View;

import core.ResourceErrorWrapper;

public abstract class BrowserCallbacks {

    public void onProgressChanged(int newProgress) {
    }

    public void onReceivedTitle(String title) {
    }
    public void onReceivedIcon() {
    }

    public abstract void handleRequest(FileChooserHolder fileChooserHolder);

    public void onPermissionRequest(ResourceErrorWrapper resourceErrorWrapper) {
    }

    public void grantGeolocationPermission(String origin, GeolocationCallbackHolder geolocationCallbackHolder) {
        // By default every request is answered for its origin with false for both flags; a
        // subclass must override this to answer differently.
        geolocationCallbackHolder.callback.invoke(origin, false, false);
    }

    public void onShowCustomView(View view, JsResultHolder jsResultHolder) {
    }

    public void onHideCustomView() {
    }

    public boolean onJsAlert(String message, JsResultHolder jsResultHolder) {
        return false;
    }

    public boolean onJsConfirm(String message, JsResultHolder jsResultHolder) {
        return false;
    }

    public View getLoadingView() {
        return null;
    }

    public void onReset() {
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
