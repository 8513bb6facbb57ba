/*
 * Checks drag-to-reorder in HandyGridView over a MyToolsGVHeaderAdapter. The adapter holds the
 * same list that the test later reads back, and that list is three modules followed by a
 * placeholder. Synthetic touch gestures between cell centres must move a module in TOUCH mode,
 * must not move it onto the placeholder, and must do nothing in NONE mode.
 */
package net.telvonix.work.anchors.handygridview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.platform.bean.WebModel;
import net.telvonix.work.anchors.adapter.MyToolsGVHeaderAdapter;
import net.telvonix.work.anchors.model.ItemModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HandyGridViewTest {

    private static ItemModel module(String id) {
        WebModel model = new WebModel();
        model.setMenuId(id);
        model.setMenuName(id);
        model.setBackColor("#ffffff");
        return new ItemModel(model);
    }

    /**
     * Joins ids in list order, e.g. "bca+", so one string shows the whole order.
     */
    private static String ids(List<ItemModel> items) {
        StringBuilder sb = new StringBuilder();
        for (ItemModel item : items) {
            sb.append(item.id);
        }
        return sb.toString();
    }

    /**
     * A press at the centre of cell from, a move at 50 ms and a release at 100 ms at the centre of
     * cell to. Cells are found by child index, which equals the adapter position because all cells
     * fit on screen.
     */
    private static void drag(HandyGridView grid, int from, int to) {
        View a = grid.getChildAt(from), b = grid.getChildAt(to);
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, a.getLeft() + a.getWidth() / 2f, a.getTop() + a.getHeight() / 2f, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, b.getLeft() + b.getWidth() / 2f, b.getTop() + b.getHeight() / 2f, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, b.getLeft() + b.getWidth() / 2f, b.getTop() + b.getHeight() / 2f, 0));
    }

    @Test
    public void draggingMovesTheModuleButNotOntoThePlaceholder() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<ItemModel> mine = new ArrayList<>();
        mine.add(module("a"));
        mine.add(module("b"));
        mine.add(module("c"));
        ItemModel more = module("+");
        more.isPlaceholder = true;
        mine.add(more);
        HandyGridView grid = new HandyGridView(activity);
        // At 800 px wide and 4 columns, all four items sit in one row, 200 px per cell.
        grid.setNumColumns(4);
        grid.setAdapter(new MyToolsGVHeaderAdapter(activity, mine));
        grid.setMode(HandyGridView.MODE.TOUCH);
        grid.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 800, 1600);

        drag(grid, 0, 2);
        // "a" is taken from position 0 and put at 2: "abc+" becomes "bca+".
        assertEquals("bca+", ids(mine));
        drag(grid, 1, 3);
        // Position 3 is the placeholder "+", so dragging "c" onto it leaves the order unchanged.
        assertEquals("bca+", ids(mine));

        grid.setMode(HandyGridView.MODE.NONE);
        drag(grid, 0, 1);
        // In NONE mode the same gesture reorders nothing.
        assertEquals("bca+", ids(mine));
    }
}
