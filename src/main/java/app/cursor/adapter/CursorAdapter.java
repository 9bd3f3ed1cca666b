/*
 * Shows the rows of an Android Cursor in a list or drop-down widget, with the "_id" column used as
 * the item id. changeCursor swaps cursors: it moves both observers from the old cursor to the new
 * one, resets the id column and the validity flag, notifies the widget, then closes the old
 * cursor. getFilter lazily builds a CursorFilter that reads this adapter's cursor and feeds new
 * cursors back through changeCursor.
 */
package app.cursor.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import j.CursorDataObserver;
import j.SuggestionsAdapter;

public abstract class CursorAdapter extends BaseAdapter implements Filterable, CursorFilterClient {
    /**
     * Cursor专用适配器
     * 是 BaseAdapter 的抽象升级版，专门处理 Cursor 数据
     * 必须由子类实现 bindView、convertToString 和 newView，外围只需要 changeCursor
     */

    public boolean autoRequery;
    /**
     * Shared by every getter, each of which moves it to the wanted row before reading;
     * CursorFilter also reads it to skip installing the same cursor twice.
     */
    public Cursor cursor;
    public CursorFilter filter;
    /**
     * Set true only when changeCursor installs a non-null cursor. When it is false, getCount,
     * getItem, getItemId and getDropDownView return 0 or null, while getView throws.
     */
    public boolean dataValid;
    /**
     * Index of the "_id" column in the current cursor, or -1 while no cursor is set.
     */
    public int rowIdColumn;
    public ChangeObserver changeObserver;
    public CursorDataObserver dataSetObserver;

    public CursorAdapter(Context context) {
        this.autoRequery = true;
        this.cursor = null;
        this.dataValid = false;
        this.rowIdColumn = -1;
        this.changeObserver = new ChangeObserver(this);
        this.dataSetObserver = new CursorDataObserver(1,this);
    }

    public void changeCursor(Cursor newCursor) {
        Cursor oldCursor = this.cursor;
        // Passing the current cursor again leaves the observers and the flags untouched.
        if (newCursor != oldCursor) {
            if (oldCursor != null) {
                ChangeObserver oldChangeObserver = this.changeObserver;
                if (oldChangeObserver != null) {
                    oldCursor.unregisterContentObserver(oldChangeObserver);
                }

                CursorDataObserver oldDataSetObserver = this.dataSetObserver;
                if (oldDataSetObserver != null) {
                    oldCursor.unregisterDataSetObserver(oldDataSetObserver);
                }
            }

            this.cursor = newCursor;
            if (newCursor != null) {
                ChangeObserver newChangeObserver = this.changeObserver;
                if (newChangeObserver != null) {
                    newCursor.registerContentObserver(newChangeObserver);
                }

                CursorDataObserver newDataSetObserver = this.dataSetObserver;
                if (newDataSetObserver != null) {
                    newCursor.registerDataSetObserver(newDataSetObserver);
                }

                // getColumnIndexOrThrow throws IllegalArgumentException when the cursor has no
                // "_id" column, so every cursor passed in must include one.
                this.rowIdColumn = newCursor.getColumnIndexOrThrow("_id");
                this.dataValid = true;
                this.notifyDataSetChanged();
            } else {
                this.rowIdColumn = -1;
                this.dataValid = false;
                this.notifyDataSetInvalidated();
            }
        } else {
            oldCursor = null; // 同一个 Cursor 不关闭
        }

        // The old cursor is closed only after the widget has been told about the new data. Passing
        // null therefore both clears the adapter and closes the cursor it held.
        if (oldCursor != null) {
            oldCursor.close();
        }

    }

    @Override
    public final int getCount() {
        // Gives the row count only for a valid, non-null cursor; otherwise it gives 0, so the
        // widget shows no rows.
        if (this.dataValid) {
            Cursor current = this.cursor;
            if (current != null) {
                return current.getCount();
            }
        }

        return 0;
    }
    //▼▼▼ 下拉视图 ▼▼▼
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (this.dataValid) {
            this.cursor.moveToPosition(position);
            if (convertView == null) {
                // When no view is given to recycle, the row is inflated from the
                // SuggestionsAdapter's layout and inflater, so this method relies on the concrete
                // adapter being a SuggestionsAdapter.
                SuggestionsAdapter suggestions = (SuggestionsAdapter)this;
                int layout = suggestions.layout;
                convertView = suggestions.inflater.inflate(layout, parent,false);
            }

            this.bindView(convertView, this.cursor);
            return convertView;
        } else {
            return null;
        }
    }

    @Override
    public final Filter getFilter() {
        // The filter is created on the first request and reused after that.
        if (this.filter == null) {
            this.filter = new CursorFilter(this);
        }

        return this.filter;
    }

    @Override
    public final Object getItem(int position) {
        if (this.dataValid) {
            Cursor current = this.cursor;
            if (current != null) {
                // Returns the shared cursor itself, moved to the row, so the item is valid only
                // until something moves the cursor again.
                current.moveToPosition(position);
                return this.cursor;
            }
        }

        return null;
    }

    @Override
    public final long getItemId(int position) {
        if (this.dataValid) {
            Cursor current = this.cursor;
            // A position the cursor cannot reach gives id 0, the same value an invalid adapter
            // gives.
            if (current != null && current.moveToPosition(position)) {
                return this.cursor.getLong(this.rowIdColumn);
            }
        }

        return 0L;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Unlike the other getters, getView treats an invalid adapter or an unreachable position
        // as a caller error and throws IllegalStateException.
        if (!this.dataValid) {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        } else if (!this.cursor.moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        } else {
            if (convertView == null) {
                convertView = this.newView(parent);
            }

            this.bindView(convertView, this.cursor);
            return convertView;
        }
    }

    /**
     * Fills an existing row view from the cursor's current row; both getView and getDropDownView
     * call it.
     */
    public abstract void bindView(View view, Cursor cursor);

    /**
     * CursorFilter.convertResultToString reaches this through a SuggestionsAdapter cast to turn
     * the chosen row into text.
     */
    public abstract String convertToString(Cursor cursor);

    /**
     * getView calls this only when it has no view to recycle.
     */
    public abstract View newView(ViewGroup parent);
}
