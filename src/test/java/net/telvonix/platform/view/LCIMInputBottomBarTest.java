/*
 * Checks that sending text from LCIMInputBottomBar posts one LCIMInputBottomBarTextEvent on the
 * default EventBus and clears the field. The test registers itself to receive events, builds the
 * bar in a plain activity, types text and clicks send, then checks the event's action value 3, its
 * text and its tag.
 */
package net.telvonix.platform.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.widget.EditText;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.platform.R;
import net.telvonix.platform.event.LCIMInputBottomBarEvent;
import net.telvonix.platform.event.LCIMInputBottomBarTextEvent;
import net.telvonix.provider.tools.Session;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LCIMInputBottomBarTest {
    /**
     * Filled by onEvent, which this EventBus calls by its method name, so it must stay public and
     * keep that name.
     */
    public final List<LCIMInputBottomBarEvent> events = new ArrayList<>();

    public void onEvent(LCIMInputBottomBarEvent event) {
        events.add(event);
    }

    @After
    public void unregister() {
        // Unregisters after each test, so the default bus does not keep this test instance.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void sentTextGoesOutWithTheBarTagAndClearsTheField() {
        EventBus.getDefault().register(this);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Session is registered with the activity before the bar is built.
        Session.register(activity);
        LCIMInputBottomBar bar = new LCIMInputBottomBar(activity);
        String tag = "conv-1";
        bar.setTag(tag);
        EditText content = bar.findViewById(R.id.input_bar_et_content);
        content.setText("你好");
        bar.findViewById(R.id.input_bar_btn_send_text).performClick();

        assertEquals(1, events.size());
        LCIMInputBottomBarTextEvent text = (LCIMInputBottomBarTextEvent) events.get(0);
        assertEquals(3, text.eventAction);
        assertEquals("你好", text.sendContent);
        // The bar's tag object itself is passed on, not an equal copy.
        assertSame(tag, text.tag);
        assertEquals("", content.getText().toString());
    }
}
