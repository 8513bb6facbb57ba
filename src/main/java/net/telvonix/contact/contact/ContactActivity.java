/*
 * Hosts ContactFragment full screen, passing it the department number and name that arrived as
 * intent extras. jumpToContactActivity writes the extras and init reads them back under the same
 * keys, then copies them into the fragment's arguments.
 */
package net.telvonix.contact.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import net.telvonix.contact.R;
import net.telvonix.provider.base.BaseActivity;
import net.telvonix.widget.HeaderLayout;

public class ContactActivity extends BaseActivity {

    /**
     * The extra keys here must match those read in init, or the fragment receives nulls.
     */
    public static void jumpToContactActivity(Context context,String deptNo,String deptName) {
        Intent intent = new Intent(context, ContactActivity.class);
        intent.putExtra("deptNo",deptNo);
        intent.putExtra("deptName",deptName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_list);
        init();
    }

    private void init() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.setTitle(R.string.contact_book);
        // Both values are null when the activity is started without these extras; they are passed
        // on unchanged.
        String deptNo = getIntent().getStringExtra("deptNo");
        String deptName = getIntent().getStringExtra("deptName");
        ContactFragment fragment = new ContactFragment();
        Bundle bundle = new Bundle();
        bundle.putString("deptNo", deptNo);
        bundle.putString("deptName", deptName);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        // Replace rather than add, so the container holds only this fragment.
        transaction.replace(R.id.fl_contact, fragment);
        transaction.commit();
    }
}
