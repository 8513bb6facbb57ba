/*
 * Checks how RouterManager.open picks the screen for a WebModel. Type "report" starts
 * CommBusinessActivity with the model in the serializable extra "webModel", while type "Outer_Url"
 * with the program id used here starts OnlineStudyActivity.
 */
package net.telvonix.platform.router;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import net.telvonix.platform.bean.WebModel;
import net.telvonix.platform.ui.work.business.CommBusinessActivity;
import net.telvonix.platform.ui.work.business.OnlineStudyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

@RunWith(RobolectricTestRunner.class)
public class RouterManagerTest {

    /**
     * Every model gets the same local URL; only type and program id vary.
     */
    private static WebModel model(String type, String pgmId) {
        WebModel webModel = new WebModel();
        webModel.setType(type);
        webModel.setPgmId(pgmId);
        webModel.setUrl("http://127.0.0.1/page");
        return webModel;
    }

    @Test
    public void webTypesOpenTheBusinessPageAndStudyProgramsTheirOwnScreen() {
        // A plain activity is the launch context; getNextStartedActivity hands back the started
        // intents one at a time, in order.
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        RouterManager.getInstance().open(app, model("report", "B7XX00001"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(CommBusinessActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("B7XX00001", ((WebModel) intent.getSerializableExtra("webModel")).getPgmId());

        // The second intent read is the one from this call.
        RouterManager.getInstance().open(app, model("Outer_Url", "B7SFM00353"));
        assertEquals(OnlineStudyActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
