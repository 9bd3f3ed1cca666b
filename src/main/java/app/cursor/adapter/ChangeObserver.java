package app.cursor.adapter;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

/** Re-queries the adapter's cursor when its content changes, if the adapter asks for it. */
public final class ChangeObserver extends ContentObserver {
    public final CursorAdapter adapter;

    public ChangeObserver(CursorAdapter adapter) {
        super(new Handler(Looper.getMainLooper()));
        this.adapter = adapter;
    }

    @Override
    public boolean deliverSelfNotifications() {
        return true;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (adapter.autoRequery && adapter.cursor != null && !adapter.cursor.isClosed()) {
            adapter.dataValid = adapter.cursor.requery();
        }
    }
}
