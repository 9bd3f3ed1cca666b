package app.web2;

import android.content.DialogInterface;

import app.web.GeolocationCallbackHolder;

/** Allows the page's origin to read the location, and remembers the choice. */
public final class GeolocationPermissionListener implements DialogInterface.OnClickListener {
    public final FullscreenChromeClient2 client;
    public final GeolocationCallbackHolder holder;
    public final String origin;

    public GeolocationPermissionListener(FullscreenChromeClient2 client, GeolocationCallbackHolder holder, String origin) {
        this.client = client;
        this.holder = holder;
        this.origin = origin;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        holder.callback.invoke(origin, true, true);
    }
}
