/*
 * Checks two popups. After being shown under an anchor, SpinerPopWindow must show as many list
 * rows as the latest refreshData gave it. The single-check bottom sheet from BottomPopupHelper,
 * tagged single, must not come back when its activity is recreated. The main looper is idled after
 * each change so that layout and fragment transactions run.
 */
package net.telvonix.widget.popupwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.Arrays;

import net.telvonix.provider.R;
import net.telvonix.provider.tools.SimpleListener;
import net.telvonix.widget.popupwindow.SpinerPop.SpinerPopWindow;
import net.telvonix.widget.popupwindow.newly.BottomPopupHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PopupWindowsTest {

    @Test
    public void spinnerListShowsTheRowsOfEachRefresh() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TextView anchor = new TextView(activity);
        // The anchor is set as content and laid out first, so it has a window to drop down from.
        activity.setContentView(anchor);
        shadowOf(Looper.getMainLooper()).idle();
        SpinerPopWindow pop = new SpinerPopWindow(activity);

        pop.refreshData(Arrays.asList("a", "b"));
        pop.showAsDropDown(anchor);
        shadowOf(Looper.getMainLooper()).idle();
        ListView rows = (ListView) pop.getContentView().findViewById(R.id.listview);
        // Two items give two visible rows.
        assertEquals(2, rows.getChildCount());

        // Refreshing with fewer items must shrink the visible rows rather than keep the old ones.
        pop.refreshData(Arrays.asList("c"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rows.getChildCount());
    }

    @Test
    public void bottomSheetOpenWhileTheScreenIsRecreatedCloses() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        BottomPopupHelper.showSimpleSingleCheckedBottomPopup(controller.get().getSupportFragmentManager(),
                Arrays.asList("a", "b"), "title", new SimpleListener<String>() { });
        shadowOf(Looper.getMainLooper()).idle();
        // The sheet is added under the tag single.
        Fragment shown = controller.get().getSupportFragmentManager().findFragmentByTag("single");
        assertTrue(shown.isAdded());

        // Recreation restores fragments, and the test expects the sheet to be gone afterwards
        // rather than restored.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("single"));
    }
}
