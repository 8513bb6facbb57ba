/*
 * Checks BaseRecyclerAdapter in two hosts. Inside XRecyclerView, rows sit behind a refresh header
 * and added headers, and each row must be bound with its data position and tagged with it for
 * clicks. In a plain RecyclerView, the adapter shows an EMPTY placeholder row while it has no
 * data. It swaps that row for the first item added and brings it back when the last item is
 * removed. TextVH binds each string into the framework's one-line list item.
 */
package net.telvonix.widget.recycler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;

import net.telvonix.provider.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseRecyclerAdapterInXRecyclerViewTest {

    /**
     * View holder over simple_list_item_1, whose root is the TextView, so itemView can be cast
     * directly.
     */
    static class TextVH extends BaseRecyclerVH<String> {
        TextVH(ViewGroup parent) {
            super(parent, android.R.layout.simple_list_item_1);
        }

        @Override
        public void bindVH(Context context, String data, int position) {
            ((TextView) itemView).setText(data);
        }
    }

    @Test
    public void rowsUseDataPositionsBelowHeaders() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XRecyclerView list = new XRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // This header, on top of the refresh header, moves the data rows down by two.
        list.addHeaderView(new TextView(activity));
        BaseRecyclerAdapter<String, TextVH> adapter = new BaseRecyclerAdapter<String, TextVH>(activity) {
            @Override
            public TextVH generateViewHolder(ViewGroup parent, int viewType) {
                return new TextVH(parent);
            }
        };
        list.setAdapter(adapter);
        // The data is set after the adapter is attached, and the list must still show it once laid
        // out.
        adapter.setData(new ArrayList<>(Arrays.asList("a", "b")));
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();

        // getAdapter returns the caller's adapter itself, not whatever the list uses internally.
        assertEquals(adapter, list.getAdapter());
        // refresh header, the added header, two rows, load-more footer
        TextView second = (TextView) list.findViewHolderForAdapterPosition(3).itemView;
        // The row at adapter position 3 is bound with the second string.
        assertEquals("b", second.getText().toString());
        // the position a click on this row reports
        assertEquals(1, second.getTag(R.id.base_recycler_adapter_tag));
    }

    @Test
    public void firstItemTakesThePlaceholderRowAndTheLastRemovalBringsItBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        BaseRecyclerAdapter<String, TextVH> adapter = new BaseRecyclerAdapter<String, TextVH>(activity) {
            @Override
            public TextVH generateViewHolder(ViewGroup parent, int viewType) {
                return new TextVH(parent);
            }
        };
        list.setAdapter(adapter);
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        // With no data, the adapter gives one row of type EMPTY.
        assertEquals(BaseRecyclerAdapter.EMPTY, list.getChildViewHolder(list.getChildAt(0)).getItemViewType());

        adapter.addData("a");
        shadowOf(Looper.getMainLooper()).idle();
        // Still one child, because the placeholder is replaced rather than kept beside the item.
        assertEquals(1, list.getChildCount());
        assertEquals("a", ((TextView) list.getChildAt(0)).getText().toString());

        // Removing the only item brings the placeholder back.
        adapter.removeItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getChildCount());
        assertEquals(BaseRecyclerAdapter.EMPTY, list.getChildViewHolder(list.getChildAt(0)).getItemViewType());

        // Inserting at index 0 into the empty list swaps the placeholder out again.
        adapter.addData(0, "b");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getChildCount());
        assertEquals("b", ((TextView) list.getChildAt(0)).getText().toString());
    }
}
