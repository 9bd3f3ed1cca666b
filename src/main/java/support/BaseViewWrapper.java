package support;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A plain container for wrapped views. */
public class BaseViewWrapper extends FrameLayout {
    public BaseViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
