/*
 * Builds a document-list state machine around a recording ListListener. ListBottomImpl adds its
 * edit bar to bottomGroup, and StateDelegateImpl switches between a normal and an edit state that
 * share that bar, the listener and one header. inject, onEitModeStart, onSelectAll and
 * onEditModeCancel come from ListListener rather than this stub, and the tests drive the state
 * through them.
 */
package net.telvonix.document.list.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.document.R;
import net.telvonix.document.bean.DocumentListResp;
import net.telvonix.widget.HeaderLayout;
import net.telvonix.provider.tools.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DocumentListStateTest {
    private final List<String> calls = new ArrayList<>();
    private ListListener listener;
    private StateDelegateImpl state;
    private View bar;

    @Before
    public void setUp() {
        Session.register(RuntimeEnvironment.getApplication());
        Context context = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        listener = new ListListener() {
            @Override public void checkAllData(boolean isAllCheck) { calls.add("checkAll " + isAllCheck); }
            // Turns true once "checkAll true" is recorded and then stays true, since entries are
            // never removed.
            @Override public boolean isAllCheck() { return calls.contains("checkAll true"); }
            @Override public void notifyListAdapter() { }
            @Override public void downloadFiles() { calls.add("down"); }
            @Override public void shareFiles() { }
            @Override public void deleteFiles() { }
            @Override public String getDirName() { return "Docs"; }
            @Override public void goUpDownPage() { }
            @Override public void moreClick(View anchor) { }
        };
        FrameLayout bottomGroup = new FrameLayout(context);
        ListBottomImpl bottom = new ListBottomImpl();
        bottom.inject(listener);
        bottom.createBottomEditView(bottomGroup, context);
        HeaderLayout header = new HeaderLayout(context);
        state = new StateDelegateImpl(new StateNormalImpl(listener, bottom, header, context),
                new StateEditImpl(listener, bottom, header, context));
        listener.inject(state);
        // The edit bar is the first child that ListBottomImpl added to the group.
        bar = bottomGroup.getChildAt(0);
    }

    @Test
    public void editModeShowsTheBarActsOnTheCheckedAndCancelReturnsToNormal() {
        assertTrue(state.isNormalModel());
        assertEquals(View.GONE, bar.getVisibility());

        DocumentListResp.RowsBean first = new DocumentListResp.RowsBean();
        listener.onEitModeStart();
        // Entering edit mode and marking a first checked item switches to the edit state and shows
        // the bar.
        state.setFistCheck(first);
        assertFalse(state.isNormalModel());
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertTrue(state.isFirstCheck(first));
        // isFirstCheck matches the marked row; a separate new row does not match.
        assertFalse(state.isFirstCheck(new DocumentListResp.RowsBean()));

        listener.onSelectAll(true);
        // Clicking the bar's download button reaches downloadFiles.
        bar.findViewById(R.id.edit_down).performClick();
        assertTrue(calls.contains("checkAll true"));
        assertTrue(calls.contains("down"));

        listener.onEditModeCancel();
        assertTrue(state.isNormalModel());
        assertEquals(View.GONE, bar.getVisibility());
        // Cancelling unchecks everything, so the last recorded call is "checkAll false".
        assertEquals("checkAll false", calls.get(calls.size() - 1));
    }

    @Test
    public void transferCountAsksForAReloadOnlyWhenATransferEnded() {
        // Returns true only when the count drops. Passing 2 and then 2 again gives false, 1 and
        // then 0 each give true, and a second 0 gives false.
        assertFalse(state.updateTranslateNum(2));
        assertFalse(state.updateTranslateNum(2));
        assertTrue(state.updateTranslateNum(1));
        assertTrue(state.updateTranslateNum(0));
        assertFalse(state.updateTranslateNum(0));
    }
}
