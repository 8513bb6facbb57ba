package net.telvonix.approval.submit;

import android.os.Bundle;
import android.view.View;

import net.telvonix.approval.R;
import net.telvonix.approval.card.beans.Cmd;
import net.telvonix.approval.card.beans.TaskDetail;
import net.telvonix.provider.base.BaseActivity;
import net.telvonix.provider.tools.SimpleListener;

/**
 * Full-screen form for one approval command: the back face (card2) of the approval card, driven
 * by SubmitDelegate. Started for a result with the extras "taskDetail" and "cmd"; a successful
 * submit returns RESULT_OK.
 */
public class ApprovalSubmitActivity extends BaseActivity {

    private SubmitDelegate delegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.layout_approval_card_all, null);
        setContentView(root);
        root.findViewById(R.id.card1).setVisibility(View.GONE);
        root.findViewById(R.id.card2).setVisibility(View.VISIBLE);
        TaskDetail taskDetail = (TaskDetail) getIntent().getSerializableExtra("taskDetail");
        Cmd cmd = (Cmd) getIntent().getSerializableExtra("cmd");
        delegate = new SubmitDelegate();
        delegate.initView(root, this, new SimpleListener() {
            @Override
            public void done(Object data, Exception e) {
                if (e == null) {
                    delegate.toastInfo();
                    setResult(RESULT_OK);
                    finish();
                } else {
                    toast(e.getMessage());
                }
            }
        });
        delegate.initIntent(taskDetail, cmd);
    }
}
