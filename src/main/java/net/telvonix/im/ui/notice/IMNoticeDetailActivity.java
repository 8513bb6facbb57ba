/*
 * Shows a settings screen for the conversation passed in the launching intent, with one check box
 * that pins or unpins conversations. initIntent must run before initView, because initView reads
 * the conversation to set the box's initial state. Toggling the box sets a top value on the passed
 * conversation and on every cached conversation of type "business". It then saves the business
 * conversations back to the cache and posts a change event for listeners.
 */
package net.telvonix.im.ui.notice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.List;

import net.telvonix.im.R;
import net.telvonix.im.cache.IMConversationCache;
import net.telvonix.im.conversation.IMConversation;
import net.telvonix.im.event.IMConversationChangeEvent;
import net.telvonix.provider.base.BaseActivity;
import net.telvonix.widget.HeaderLayout;

public class IMNoticeDetailActivity extends BaseActivity {

    /**
     * Starts the screen with the conversation stored as a serializable extra under the key "conv",
     * the same key initIntent reads back.
     */
    public static void jumpIMNoticeDetailActivity(Context context, IMConversation conv) {
        Intent intent = new Intent(context, IMNoticeDetailActivity.class);
        intent.putExtra("conv", conv);
        context.startActivity(intent);
    }

    private IMConversation conv;
    private HeaderLayout headerLayout;
    private CheckBox checkTop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imconversation_notice);

        initIntent();
        initView();
        initData();
    }

    private void initIntent() {
        conv = (IMConversation) getIntent().getSerializableExtra("conv");
    }

    private void initView() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.setTitle(R.string.approval_setting);

        checkTop = (CheckBox) findViewById(R.id.check_top);
        // A top value above zero counts as pinned, so any timestamp-based value shows as checked
        // and 0 shows as unchecked.
        checkTop.setChecked(conv.top > 0);
        checkTop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking stores the current time in milliseconds doubled, which is always
                // positive; unchecking stores 0.
                conv.top = isChecked ? new Date().getTime() * 2 : 0;
                // Only the business conversations are written back to the cache below; the passed
                // conversation's change stays on this in-memory object.
                List<IMConversation> imConversations = IMConversationCache.getInstance().getConvsationByType("business");
                for (IMConversation conversation: imConversations) {
                    conversation.top = isChecked ? new Date().getTime() * 2 : 0;
                }
                IMConversationCache.getInstance().insertConversations(imConversations);
                EventBus.getDefault().post(new IMConversationChangeEvent());
            }
        });
    }

    private void initData() {

    }

}
