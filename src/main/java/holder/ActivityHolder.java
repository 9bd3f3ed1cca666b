package holder;

import android.app.Activity;

/** Hands an activity to a listener that outlives no screen. */
public final class ActivityHolder {
    public final Activity activity;

    public ActivityHolder(Activity activity) {
        this.activity = activity;
    }
}
