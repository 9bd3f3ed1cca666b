package app.ui;

import android.view.View;

public final class LongClickConsumer implements View.OnLongClickListener {
    public LongClickConsumer(int kind) {
    }

    @Override
    public boolean onLongClick(View view) {
        return true;
    }
}
