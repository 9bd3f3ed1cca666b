package support;

import android.graphics.Typeface;

/** Receives a requested typeface, or the code of why it could not be had. */
public interface TypefaceReceiver {
    void onTypefaceReady(Typeface typeface);

    void onTypefaceFailed(int code);
}
