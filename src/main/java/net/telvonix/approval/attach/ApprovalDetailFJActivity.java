/*
 * Opens the attachment list screen: it titles the shared header and passes four intent extras to a
 * new ApprovalDetailFJFragment as its arguments.
 */
package net.telvonix.approval.attach;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import net.telvonix.approval.R;
import net.telvonix.provider.base.SingleFragmentActivity;

public class ApprovalDetailFJActivity extends SingleFragmentActivity {

    @Override
    protected void initView() {
        // The base setup runs first, then the header gets the attachment list title.
        super.initView();
        headerLayout.setTitle(R.string.attach_list);
    }

    @Override
    protected Fragment getSupportFragment() {
        // These bundle keys match the ones the fragment reads in onCreate, so renaming a key on
        // one side only leaves that field unset.
        Bundle bundle = new Bundle();
        bundle.putString("tblNam", getIntent().getStringExtra("tblNam"));
        bundle.putString("pkValue", getIntent().getStringExtra("pkValue"));
        bundle.putString("pgmId", getIntent().getStringExtra("pgmId"));
        bundle.putParcelable("fileNo", getIntent().getParcelableExtra("fileNo"));
        ApprovalDetailFJFragment fragment = new ApprovalDetailFJFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
