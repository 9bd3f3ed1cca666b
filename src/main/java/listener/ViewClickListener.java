package listener;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;

import app.web2.FullscreenChromeClient;
import app.web2.FullscreenChromeClient2;
import udsy.jwh3.g82s.OrientationState;

/** The rotate button over fullscreen video: flips between landscape and portrait. */
public final class ViewClickListener implements View.OnClickListener {
    public final int mode;
    public final Object client;

    public ViewClickListener(int mode, Object client) {
        this.mode = mode;
        this.client = client;
    }

    @Override
    public void onClick(View v) {
        Activity activity = (Activity) (mode == 2
                ? ((FullscreenChromeClient) client).host.context
                : ((FullscreenChromeClient2) client).host.context);
        boolean landscape = activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        OrientationState.landscape = landscape;
        OrientationState.portrait = !landscape;
        activity.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
