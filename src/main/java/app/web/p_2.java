package app.web;

import android.content.Intent;

/** An activity-result contract: turns what an activity hands back into its result. */
public abstract class p_2 {
    public abstract Object t(Intent intent, int resultCode);
}
