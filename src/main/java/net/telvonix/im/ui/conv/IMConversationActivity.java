/*
 * Shows one conversation in a fragment declared in the activity layout, and keeps it in step with
 * the intent and with conversation events. Creation and every new intent go through initByIntent,
 * which reads the serialized conversation and zeroes its unread count. It then hands the
 * conversation to the fragment, clears its cached tip and reports it read, with the friend flag
 * taken from its type. Keyboard show and hide callbacks from the immersion bar are forwarded to
 * the fragment, and the event handlers close the screen, rename it or refresh the silence icon.
 */
package net.telvonix.im.ui.conv;

import android.content.Intent;
import android.os.Bundle;

import com.gyf.barlibrary.ImmersionBar;

import net.telvonix.im.R;
import net.telvonix.im.cache.IMMessageManager;
import net.telvonix.im.conversation.IMConversation;
import net.telvonix.im.event.IMConversationChangeEvent;
import net.telvonix.im.event.IMConversationDeleteEvent;
import net.telvonix.im.event.IMConversationRenameEvent;
import net.telvonix.im.message.MessageType;
import net.telvonix.im.request.IMRequest;
import net.telvonix.provider.base.BaseActivity;
import net.telvonix.provider.theme.ThemeUtil;

public class IMConversationActivity extends BaseActivity {
    IMConversationFragment imConversationFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, since initView looks up the fragment by id in it and
        // initByIntent needs that fragment.
        setContentView(R.layout.activity_imconversation);
        initView();
        initData();
        initByIntent(getIntent());
    }

    @Override
    protected void setStatuBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(ThemeUtil.isNeedStateDark());
        // keyboardEnable makes the bar adjust for the soft keyboard, and the keyboard listener set
        // in initView hangs off this same instance.
        immersionBar.keyboardEnable(true);
        immersionBar.init();
    }

    private void initView() {
        imConversationFragment = (IMConversationFragment) getSupportFragmentManager()
                .findFragmentById(R.id.imConversationFragment);
        // Relies on immersionBar having been created by setStatuBar before this runs; the fragment
        // gets each keyboard change together with its height.
        immersionBar.setOnKeyboardListener((isPopup,
                                            keyboardHeight) -> imConversationFragment.onKeyboardChange(isPopup, keyboardHeight));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An instance that receives a new intent switches to that conversation and marks it read
        // the same way as on creation.
        initByIntent(intent);
    }

    private void initByIntent(Intent intent) {
        IMConversation imConversation = (IMConversation) intent.getSerializableExtra("imConversation");
        // Unread is zeroed on the local object before the fragment sees it, so the fragment shows
        // the conversation as read.
        imConversation.unread = 0;
        imConversationFragment.updateConversation(imConversation);
        IMMessageManager.getInstance().clearConversationTip(imConversation.id);
        IMRequest.setRead(imConversation.id, MessageType.isFriend(imConversation.type));
    }

    private void initData() {

    }

    public void onEvent(IMConversationDeleteEvent imConversationDeleteEvent) {
        finish();
    }

    public void onEvent(IMConversationRenameEvent imConversationRenameEvent) {
        imConversationFragment.updateName(imConversationRenameEvent.newName);
    }

    public void onEvent(IMConversationChangeEvent imConversationChangeEvent) {
        // Only a change flagged as silence touches the fragment; other changes are ignored here.
        if (imConversationChangeEvent.slience) {
            imConversationFragment.updateSlienceIcon();
        }
    }

}
