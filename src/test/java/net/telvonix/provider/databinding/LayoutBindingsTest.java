package net.telvonix.provider.databinding;

import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.ContextThemeWrapper;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.telvonix.provider.R;
import net.telvonix.provider.tools.Session;
import net.telvonix.widget.HeaderLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LayoutBindingsTest {

    @Test
    public void layoutsHoldTheViewsTheirBindingsBind() {
        // HeaderLayout reads the status-bar inset through Session, which the application registers.
        Session.register(RuntimeEnvironment.getApplication());
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        ActivityBaseQueryWithHistoryBinding query = ActivityBaseQueryWithHistoryBinding.inflate(inflater);
        assertTrue(query.getRoot().findViewById(R.id.headerLayout) instanceof HeaderLayout);
        // HeaderLayout builds itself from common_collapsing_toolbar, which includes common_header_content.
        assertTrue(query.getRoot().findViewById(R.id.rightContainer) instanceof LinearLayout);
        assertTrue(query.tagFlowLayout != null && query.xrecyclerviewApproval != null);

        CommonBottomTabviewBinding tabs = CommonBottomTabviewBinding.inflate(inflater);
        assertTrue(tabs.commonBottomTablayout != null && tabs.commonViewpager != null);

        // The bottom stub of the single-check popup inflates the cancel bar.
        LayoutBottomPopupListDefaultBinding popup = LayoutBottomPopupListDefaultBinding.inflate(inflater);
        popup.vsBottom.inflate();
        assertTrue(popup.getRoot().findViewById(R.id.action_cancel) instanceof TextView);

        // ArrayAdapter needs the whole row to be the TextView.
        ListviewItemBinding row = ListviewItemBinding.inflate(inflater);
        assertTrue(row.getRoot() == row.text1);
    }
}
