package j;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.cursor.adapter.CursorFilter;

import org.junit.Test;
import providers.ReadOnlyProvider;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import udsy.jwh3.g82s.MainActivity;

/** The suggestions adapter filters rows of a provider by the typed text and binds them to views. */
@RunWith(RobolectricTestRunner.class)
public class SuggestionsAdapterTest {

    public static class WordsProvider extends ReadOnlyProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "word"});
            String[] words = {"apple", "apricot", "banana"};
            for (int i = 0; i < words.length; i++) {
                if (words[i].startsWith(uri.getLastPathSegment())) {
                    cursor.addRow(new Object[]{i + 1, words[i]});
                }
            }
            return cursor;
        }
    }

    @Test
    public void filtersByTypedTextOnlyWhileTheOwnerShows() {
        Robolectric.setupContentProvider(WordsProvider.class, "words.test");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the search box of a window on screen
        View owner = new View(activity) {
            @Override
            public int getWindowVisibility() {
                return VISIBLE;
            }
        };
        SuggestionsAdapter adapter = new SuggestionsAdapter(activity, owner, android.R.layout.simple_list_item_1, Uri.parse("content://words.test/words"));

        CursorFilter filter = (CursorFilter) adapter.getFilter();
        filter.publishResults("ap", filter.performFiltering("ap"));
        assertEquals(2, adapter.getCount());
        View row = adapter.getView(1, null, new FrameLayout(activity));
        assertEquals("apricot", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        assertEquals(2L, adapter.getItemId(1));

        owner.setVisibility(View.GONE);
        filter.publishResults("b", filter.performFiltering("b"));
        assertEquals("apple", filter.convertResultToString(adapter.getItem(0)));
    }
}
