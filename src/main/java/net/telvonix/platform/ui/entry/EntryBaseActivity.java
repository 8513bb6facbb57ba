/*
 * Base activity whose gonMainActivity forwards itself, path and type to MainActivity's static
 * gonMainActivity.
 */
package net.telvonix.platform.ui.entry;

import net.telvonix.platform.ui.MainActivity;
import net.telvonix.provider.base.BaseActivity;

public class EntryBaseActivity extends BaseActivity {
    public void gonMainActivity(String path, String type) {
        MainActivity.gonMainActivity(this, path, type);
    }

}
