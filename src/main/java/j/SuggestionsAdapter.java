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
public class SuggestionsAdapter extends CursorAdapter {
    public final int layout;
    public final LayoutInflater inflater;
    public final View owner;
    public final Uri source;

    public SuggestionsAdapter(Context context, View owner, int layout, Uri source) {
        super(context);
        this.layout = layout;
        this.inflater = LayoutInflater.from(context);
        this.owner = owner;
        this.source = source;
    }

    public Cursor getSuggestions(Uri source, String query) {
        return owner.getContext().getContentResolver().query(source.buildUpon().appendPath(query).build(), null, null, null, null);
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
        return inflater.inflate(layout, parent, false);
    }
}
