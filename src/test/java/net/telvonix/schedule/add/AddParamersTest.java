/*
 * Checks AddParamers.cover, which turns a server event into the edit form. The form carries the
 * times, a cycle name looked up in cycle_names, the end date as the cycle end, and the remind,
 * complete and delete flags. A second call on the same event, with one time and an unknown cycle
 * code, covers the all-day case and the empty-name case.
 */
package net.telvonix.schedule.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Arrays;

import net.telvonix.schedule.R;
import net.telvonix.schedule.bean.DayListResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AddParamersTest {

    @Test
    public void serverEventBecomesTheEditFormWithCycleNameTimesAndFlags() {
        Context context = RuntimeEnvironment.getApplication();
        DayListResp.EventsBean event = new DayListResp.EventsBean();
        event.setNo("E1");
        event.setName("Review");
        event.setBeginDate("2024-05-02");
        event.setEndDate("2024-06-30");
        // Two times mean the event is not all day.
        event.setEventTime(Arrays.asList("09:00", "10:30"));
        event.setCycle("20");
        event.setRemind("Y");
        event.setAgendStatus("99");
        event.setDelFlg("N");

        AddParamers form = AddParamers.cover(event, context);

        assertFalse(form.allDay);
        assertEquals(Arrays.asList("09:00", "10:30"), form.eventTime);
        // Cycle code 20 must pick the second entry of cycle_names.
        assertEquals(context.getResources().getStringArray(R.array.cycle_names)[1], form.cycleName);
        // The event's end date is reused as the cycle end.
        assertEquals("2024-06-30", form.cycleEnd);
        assertTrue(form.remind);
        // Status 99 must mark the event complete, and delFlg N must forbid deleting it.
        assertTrue(form.isComplte);
        assertFalse(form.canDelete);

        // A single time must make the event all day.
        event.setEventTime(Arrays.asList("09:00"));
        // An unknown cycle code gives an empty name rather than an error.
        event.setCycle("77");
        AddParamers allDay = AddParamers.cover(event, context);
        assertTrue(allDay.allDay);
        assertEquals("", allDay.cycleName);
    }
}
