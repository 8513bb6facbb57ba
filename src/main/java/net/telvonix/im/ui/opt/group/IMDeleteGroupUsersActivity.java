/*
 * Builds its layout in code as a header above a list that fills the rest of the screen, and fills
 * the list with the user names from the extra. Show mode puts the member count in the title and
 * uses a plain list. Delete mode switches the list to multiple choice, and the header menu runs
 * confirm. Confirm maps ticked positions back to users by index and rejects an empty choice.
 */
package net.telvonix.im.ui.opt.group;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

import net.telvonix.im.R;
import net.telvonix.provider.base.BaseActivity;
import net.telvonix.provider.bean.SortUser;
import net.telvonix.widget.HeaderLayout;

/**
 * Group members from the "data" extra (ArrayList of SortUser). With "show" the list is only
 * shown; otherwise members are ticked and the header's confirm button returns them as "data"
 * with RESULT_OK, to be removed from the group.
 */
public class IMDeleteGroupUsersActivity extends BaseActivity {

    private ArrayList<SortUser> users;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        users = getIntent().getParcelableArrayListExtra("data");
        // A missing extra becomes an empty list, so the title count and the loops below still
        // work.
        if (users == null) users = new ArrayList<>();
        boolean show = getIntent().getBooleanExtra("show", false);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        HeaderLayout headerLayout = new HeaderLayout(this);
        root.addView(headerLayout);
        listView = new ListView(this);
        // Zero height with weight 1 makes the list take all space left under the header.
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        ArrayList<String> names = new ArrayList<>();
        // names is parallel to users by index, which is what lets confirm map checked position i
        // back to users.get(i).
        for (SortUser user : users) names.add(user.getUserName());
        if (show) {
            // The title is the count followed by the people string, for example 12 members give
            // "12" plus that text.
            headerLayout.setTitle(users.size() + getString(R.string.people));
            listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        } else {
            headerLayout.setTitle(R.string.delete);
            headerLayout.setMenuDesc(R.string.sure);
            headerLayout.setOnMenuClickListener(v -> confirm());
            // Multiple choice mode is what makes getCheckedItemPositions report the ticked rows in
            // confirm.
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        }
    }

    private void confirm() {
        ArrayList<SortUser> checked = new ArrayList<>();
        SparseBooleanArray positions = listView.getCheckedItemPositions();
        for (int i = 0; i < users.size(); i++) {
            // SparseBooleanArray.get returns false for positions never touched, so unticked rows
            // are skipped.
            if (positions.get(i)) {
                // Only the chosen entries get the flag set; entries that were not ticked are left
                // as they are.
                users.get(i).setChecked(true);
                checked.add(users.get(i));
            }
        }
        // With nothing ticked the screen stays open and no result is set.
        if (checked.isEmpty()) {
            toast(R.string.at_least_one_people);
            return;
        }
        // Only the ticked subset is returned, under the same "data" key the screen was opened
        // with.
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("data", checked));
        finish();
    }
}
