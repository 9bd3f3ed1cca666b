/*
 * Runs suggestion lookups for the adapter. performFiltering, which Android's Filter runs off the
 * UI thread, asks the SuggestionsAdapter for a Cursor that matches the typed text. publishResults,
 * which runs on the UI thread, then hands any new Cursor to changeCursor. Each override casts the
 * client to SuggestionsAdapter or CursorAdapter, so the client must be both.
 */
package app.cursor.adapter;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.Filter;

import j.SuggestionsAdapter;

public final class CursorFilter extends Filter {

    /**
     * CursorAdapter 内置的过滤器
     * 在后台按输入的文字查询匹配的建议，然后把新 Cursor 交给 Adapter 刷新列表。
     */

    public final CursorFilterClient adapter;

    public CursorFilter(CursorFilterClient adapter) {
        this.adapter = adapter;
    }

    @Override
    public final Filter.FilterResults performFiltering(CharSequence constraint) {
        String query;
        Cursor cursor;
        // A null constraint is queried as an empty string rather than skipped.
        if (constraint == null) {
            query = "";
        } else {
            query = constraint.toString();
        }
        View ownerView = ((SuggestionsAdapter)adapter).owner;
        // A query runs only if both the owner view and its window are visible; otherwise the
        // result is empty.
        if (ownerView.getVisibility() == View.VISIBLE && ownerView.getWindowVisibility() == View.VISIBLE) {
            try {
                SuggestionsAdapter suggestions = ((SuggestionsAdapter)this.adapter);
                cursor = suggestions.getSuggestions(suggestions.source, query);
                if (cursor != null) {
                    cursor.getCount(); // 在后台线程提前把数据读出来
                }
            } catch (RuntimeException e) {
                // A lookup that throws RuntimeException is logged and treated as no result, so the
                // filter thread carries on.
                Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", e);
                cursor = null;
            }
        } else {
            cursor = null;
        }

        Filter.FilterResults results = new Filter.FilterResults();
        // A null cursor gives count 0 and null values, which publishResults then ignores.
        if (cursor != null) {
            results.count = cursor.getCount();
            results.values = cursor;
        } else {
            results.count = 0;
            results.values = null;
        }

        return results;
    }

    @Override
    public final void publishResults(CharSequence constraint, Filter.FilterResults results) {
        CursorFilterClient client = this.adapter;
        Cursor current = ((CursorAdapter)client).cursor;
        Object values = results.values;
        // Only a non-null cursor that differs from the current one is installed, so an empty or
        // failed lookup leaves the previous suggestions showing.
        if (values != null && values != current) {
            Cursor newCursor = (Cursor)values;
            ((SuggestionsAdapter)this.adapter).changeCursor(newCursor);
        }

    }

    @Override
    public final CharSequence convertResultToString(Object resultValue) {
        // resultValue must be the Cursor, already positioned on the chosen row.
        Cursor cursor = (Cursor)resultValue;
        CursorFilterClient client = this.adapter;
        return ((SuggestionsAdapter)client).convertToString(cursor);
    }
}
