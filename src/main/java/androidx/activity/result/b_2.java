package androidx.activity.result;

import android.content.Intent;

/** What an activity handed back: its data and result code. */
public final class b_2 {
    public final Intent data;
    public final int resultCode;

    public b_2(Intent data, int resultCode) {
        this.data = data;
        this.resultCode = resultCode;
    }
}
