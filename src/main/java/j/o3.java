package j;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.cursor.adapter.CursorAdapter;

/**
 * Search suggestions under a view: rows of a provider's suggestions (column 1 is the text), asked
 * with the typed text appended to the source Uri.
 */
public class o3 extends CursorAdapter {
    public final int i;
    public final LayoutInflater j;
    public final View k;
    public final Uri l;

    public o3(Context context, View owner, int layout, Uri source) {
        super(context);
        this.i = layout;
        this.j = LayoutInflater.from(context);
        this.k = owner;
        this.l = source;
    }

    public Cursor g(Uri source, String query) {
        return k.getContext().getContentResolver().query(source.buildUpon().appendPath(query).build(), null, null, null, null);
    }

    @Override
    public void bindView(View view, Cursor cursor) {
        ((TextView) view.findViewById(android.R.id.text1)).setText(convertToString(cursor));
    }

    @Override
    public String convertToString(Cursor cursor) {
        return cursor == null ? "" : cursor.getString(1);
    }

    @Override
    public View newView(ViewGroup parent) {
        return j.inflate(i, parent, false);
    }
}
