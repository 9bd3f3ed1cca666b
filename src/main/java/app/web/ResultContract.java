package app.web;

import android.content.Intent;

/** An activity-result contract: turns what an activity hands back into its result. */
public abstract class ResultContract {
    public abstract Object parseResult(Intent intent, int resultCode);
}
