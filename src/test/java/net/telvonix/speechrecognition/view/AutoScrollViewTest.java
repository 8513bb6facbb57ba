/*
 * Checks that AutoScrollView keeps its rows when a new adapter is set. The test expects the second
 * adapter to be handed the rows already shown and to rebind them, so the view still holds two
 * children, now showing the new words. The words helper recreates the way a list adapter rebinds a
 * recycled row.
 */
package net.telvonix.speechrecognition.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AutoScrollViewTest {

    /** Rebinds the recycled row, as the guide words' adapter does. */
    private static AutoScrollView.IAdapter words(Activity activity, List<String> words) {
        // A TextView is made only when no row is passed in; otherwise the given view is cast and
        // rebound, so every row must be a TextView.
        return new AutoScrollView.IAdapter() {
            @Override
            public int getCount() {
                return words.size();
            }

            @Override
            public View getItemView(View convertView, int position) {
                TextView row = convertView == null ? new TextView(activity) : (TextView) convertView;
                row.setText(words.get(position));
                return row;
            }
        };
    }

    @Test
    public void newWordsReuseTheRowsAlreadyShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AutoScrollView view = new AutoScrollView(activity);
        view.setIAdapter(words(activity, Arrays.asList("a", "b")));
        // Replacing the adapter must reuse the existing rows: two words give two children, not
        // four.
        view.setIAdapter(words(activity, Arrays.asList("c", "d")));

        assertEquals(2, view.getChildCount());
        // The reused rows show the second adapter's words in order.
        assertEquals("c", ((TextView) view.getChildAt(0)).getText().toString());
        assertEquals("d", ((TextView) view.getChildAt(1)).getText().toString());
    }
}
