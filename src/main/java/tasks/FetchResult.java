package tasks;

import android.graphics.Typeface;

/** The outcome of a font fetch: the typeface with code 0, or the failure code. */
public final class FetchResult {
    public final Typeface value;
    public final int code;

    public FetchResult(Typeface value) {
        this.value = value;
        this.code = 0;
    }

    public FetchResult(int code) {
        this.value = null;
        this.code = code;
    }
}
