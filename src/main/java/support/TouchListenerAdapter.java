package support;

import android.view.MotionEvent;
import android.view.View;

/** Gives a touched web view the focus, so that the page's fields take typed text. */
public final class TouchListenerAdapter implements View.OnTouchListener {
    public final int kind;
    public final Object owner;

    public TouchListenerAdapter(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && !v.hasFocus()) {
            v.requestFocus();
        }
        return false;
    }
}
