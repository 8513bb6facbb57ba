/*
 * Checks that BottomTabView builds one tab per adapter page and starts on the default index. It
 * also checks that selecting a tab moves the pager, and that the unread badge on a tab caps large
 * counts and hides at zero.
 */
package net.telvonix.widget.viewpager.tab;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.Arrays;
import java.util.List;

import net.telvonix.provider.R;
import net.telvonix.widget.viewpager.CommonFragmentAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BottomTabViewTest {

    @Test
    public void tabsFollowThePagesAndTheDefaultIndexAndShowCappedUnreadCounts() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BottomTabView tabView = new BottomTabView(activity);
        activity.setContentView(tabView);
        CommonFragmentAdapter adapter = new CommonFragmentAdapter(activity.getSupportFragmentManager());
        adapter.update(Arrays.<Fragment>asList(new Fragment(), new Fragment(), new Fragment()), Arrays.asList("a", "b", "c"));
        List<Integer> icons = Arrays.asList(R.raw.blue_tabbar_home, R.raw.blue_tabbar_work, R.raw.blue_tabbar_mine);

        // The default index is set before updateTabView builds the tabs, so both the pager and the
        // tab row start on page 1.
        tabView.setDefaultIndex(1);
        tabView.updateTabView(adapter, icons, icons);

        assertEquals(3, tabView.getTabLayout().getTabCount());
        assertEquals(1, tabView.mViewpager.getCurrentItem());
        assertEquals(1, tabView.getTabLayout().getSelectedTabPosition());
        // Tab titles come from the adapter's titles, so tab 2 shows "c".
        TextView title = tabView.getTabLayout().getTabAt(2).view.findViewById(android.R.id.text1);
        assertEquals("c", title.getText().toString());

        // Selecting a tab must carry through to the pager.
        tabView.getTabLayout().getTabAt(2).select();
        assertEquals(2, tabView.mViewpager.getCurrentItem());

        TextView tip = tabView.getTabLayout().getTabAt(0).view.findViewById(R.id.recent_tips_txt);
        // A count of 120 is shown as "99+", and a count of 0 hides the badge (GONE, not
        // INVISIBLE).
        tabView.updateRecentTip(0, 120);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("99+", tip.getText().toString());
        tabView.updateRecentTip(0, 0);
        assertEquals(View.GONE, tip.getVisibility());
    }
}
