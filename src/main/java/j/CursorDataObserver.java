package j;

import android.database.DataSetObserver;

import app.cursor.adapter.CursorAdapter;

/** Follows the cursor's data set: valid rows refresh the list, an invalid cursor empties it. */
public final class CursorDataObserver extends DataSetObserver {
    public final int kind;
    public final CursorAdapter adapter;

    public CursorDataObserver(int kind, CursorAdapter adapter) {
        this.kind = kind;
        this.adapter = adapter;
    }

    @Override
    public void onChanged() {
        adapter.dataValid = true;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onInvalidated() {
        adapter.dataValid = false;
        adapter.notifyDataSetInvalidated();
    }
}
