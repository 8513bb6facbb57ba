/*
 * Checks that CustomProgressDialog counts its show calls. Each dismiss undoes one show, and the
 * dialog closes only when the count reaches zero. dismissForce closes it at once and clears the
 * count, so a later single show and dismiss close it again.
 */
package net.telvonix.widget;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomProgressDialogTest {

    @Test
    public void staysUntilEveryShowIsDismissedOrItIsForced() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomProgressDialog dialog = new CustomProgressDialog(activity);

        dialog.show("one");
        dialog.show("two");
        // Two shows and one dismiss leave the dialog open.
        dialog.dismiss();
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        assertFalse(dialog.isShowing());

        dialog.show("a");
        dialog.show("b");
        // Forcing clears the count; without that, the single dismiss below would leave the dialog
        // open.
        dialog.dismissForce();
        assertFalse(dialog.isShowing());
        dialog.show("c");
        dialog.dismiss();
        assertFalse(dialog.isShowing());
    }
}
