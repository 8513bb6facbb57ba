/*
 * Checks when XListView asks its listener for more rows. Idle scroll states are fed to a laid-out
 * two-row list: nothing loads while pull-load is off, only one load starts while one is pending,
 * and stopLoadMore allows the next one.
 */
package net.telvonix.widget.xlist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XListViewTest {

    @Test
    public void reachingTheEndLoadsMoreOnceUntilStopLoadMoreAndOnlyWhenEnabled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XListView listView = new XListView(activity);
        List<String> rows = new ArrayList<>();
        rows.add("a");
        rows.add("b");
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
        activity.setContentView(listView);
        // Runs pending main-thread work so the list is laid out before scroll events are fed to
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        // A one-element array lets the anonymous listener change the count.
        int[] loads = {0};
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loads[0]++;
            }
        });

        // Pull-load is still off here, so the idle state loads nothing.
        listView.onScrollStateChanged(listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(0, loads[0]);

        listView.setPullLoadEnable(true);
        listView.onScrollStateChanged(listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The second idle event comes while the first load is pending, so the count stays at 1.
        listView.onScrollStateChanged(listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(1, loads[0]);

        listView.stopLoadMore();
        // After stopLoadMore, the same idle event starts a second load.
        listView.onScrollStateChanged(listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(2, loads[0]);
    }
}
