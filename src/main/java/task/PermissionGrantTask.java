package task;

import android.webkit.PermissionRequest;

import core.ResourceErrorWrapper;

/** Grants a page's permission request on the UI thread (mode 11: the request itself; else: wrapped). */
public final class PermissionGrantTask implements Runnable {
    public final Object client;
    public final int mode;
    public final Object request;

    public PermissionGrantTask(Object client, int mode, Object request) {
        this.client = client;
        this.mode = mode;
        this.request = request;
    }

    @Override
    public void run() {
        PermissionRequest permissionRequest = (PermissionRequest) (mode == 11
                ? request : ((ResourceErrorWrapper) request).error);
        permissionRequest.grant(permissionRequest.getResources());
    }
}
