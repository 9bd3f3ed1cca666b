package app.web;

import android.webkit.GeolocationPermissions;

/** Holds the page's geolocation callback until the user allows or denies. */
public final class GeolocationCallbackHolder {
    public final WebChromeHandler handler;
    public final GeolocationPermissions.Callback callback;

    public GeolocationCallbackHolder(WebChromeHandler handler, GeolocationPermissions.Callback callback) {
        this.handler = handler;
        this.callback = callback;
    }
}
