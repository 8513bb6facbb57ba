/*
 * Builds the whole bar in code. The top row holds the voice/keyboard toggle, the text field or
 * record button, and the more/send button; below it sits a hidden row of action items. Clicks
 * switch between text and voice mode and open or close the panel, while text changes swap the send
 * button for the more button. Results leave the view only as EventBus posts, so a screen must
 * register for them. Recording is wired only when the context is an Activity.
 */
package net.telvonix.platform.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import de.greenrobot.event.EventBus;

import net.telvonix.platform.R;
import net.telvonix.platform.event.LCIMInputBottomBarEvent;
import net.telvonix.platform.event.LCIMInputBottomBarRecordEvent;
import net.telvonix.platform.event.LCIMInputBottomBarTextEvent;
import net.telvonix.provider.tools.storage.PathUtils;
import net.telvonix.record.view.VoiceRecordButton;

/**
 * Chat input bar: text with a send button, press-to-talk voice and a "more" panel (album, camera,
 * location, file, video). Every action is posted on the EventBus as an LCIMInputBottomBar*Event
 * carrying this view's tag, so each screen handles only its own bar.
 */
public class LCIMInputBottomBar extends LinearLayout {
    private final EditText contentEditText;
    private final View actionBtn, sendTextBtn, voiceBtn, keyboardBtn;
    private final VoiceRecordButton recordBtn;
    private final LinearLayout moreLayout;

    public LCIMInputBottomBar(Context context) {
        this(context, null);
    }

    public LCIMInputBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The voice and keyboard buttons share one slot: only one of them is visible at a time,
        // and voice shows at start.
        voiceBtn = button(row, R.id.input_bar_btn_voice, "语音");
        keyboardBtn = button(row, R.id.input_bar_btn_keyboard, "键盘");
        keyboardBtn.setVisibility(GONE);
        // AppCompatEditText: screens reach TextView.mListeners two superclasses up (SocialListFragment).
        contentEditText = new AppCompatEditText(context);
        contentEditText.setId(R.id.input_bar_et_content);
        contentEditText.setMaxLines(4);
        contentEditText.setHint("输入消息");
        // Width 0 with weight 1 lets the field take all the space the buttons leave; the record
        // button uses the same params because only one of the two is shown.
        row.addView(contentEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        recordBtn = new VoiceRecordButton(context);
        recordBtn.setText("按住说话");
        recordBtn.setGravity(Gravity.CENTER);
        recordBtn.setVisibility(GONE);
        row.addView(recordBtn, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        actionBtn = button(row, R.id.input_bar_btn_action, "+");
        sendTextBtn = button(row, R.id.input_bar_btn_send_text, "发送");
        sendTextBtn.setVisibility(GONE);

        moreLayout = new LinearLayout(context);
        moreLayout.setVisibility(GONE);
        addView(moreLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // labels and actions are parallel arrays, so index i of one matches index i of the other;
        // a change to one needs the same change to the other.
        String[] labels = {"相册", "拍照", "位置", "文件", "视频"};
        int[] actions = {LCIMInputBottomBarEvent.INPUTBOTTOMBAR_IMAGE_ACTION, LCIMInputBottomBarEvent.INPUTBOTTOMBAR_CAMERA_ACTION,
                LCIMInputBottomBarEvent.INPUTBOTTOMBAR_LOCATION_ACTION, LCIMInputBottomBarEvent.INPUTBOTTOMBAR_FILE_ACTION,
                LCIMInputBottomBarEvent.INPUTBOTTOMBAR_VIDEO_ACTION};
        for (int i = 0; i < labels.length; i++) {
            // The lambda cannot capture i, which changes, so each item gets its own effectively
            // final copy of its action.
            int action = actions[i];
            TextView item = new TextView(context);
            item.setText(labels[i]);
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, 24, 0, 24);
            // getTag is read at click time, so a tag set after construction is still the one
            // posted.
            item.setOnClickListener(v -> EventBus.getDefault().post(new LCIMInputBottomBarEvent(action, getTag())));
            moreLayout.addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        initListeners();
    }

    private View button(LinearLayout row, int id, String text) {
        Button button = new Button(getContext());
        button.setId(id);
        button.setText(text);
        row.addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return button;
    }

    private void initListeners() {
        actionBtn.setOnClickListener(v -> {
            // Toggles the panel. Opening it hides the soft keyboard so the two do not stack;
            // closing it leaves the keyboard as it is.
            boolean show = moreLayout.getVisibility() != VISIBLE;
            moreLayout.setVisibility(show ? VISIBLE : GONE);
            if (show) hideSoftInput();
        });
        voiceBtn.setOnClickListener(v -> showVoiceMode(true));
        keyboardBtn.setOnClickListener(v -> showVoiceMode(false));
        sendTextBtn.setOnClickListener(v -> {
            String content = contentEditText.getText().toString();
            // An empty field posts nothing; whitespace-only text is not empty and is sent.
            if (TextUtils.isEmpty(content)) return;
            // Clearing the field first fires the watcher, which swaps send back to the more button
            // before the event goes out.
            contentEditText.setText("");
            EventBus.getDefault().post(new LCIMInputBottomBarTextEvent(LCIMInputBottomBarEvent.INPUTBOTTOMBAR_SEND_TEXT_ACTION, content, getTag()));
        });
        contentEditText.setOnClickListener(v -> hideMoreLayout());
        // Text shows the send button in place of "+". Screens that keep their own buttons remove
        // this watcher.
        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any character counts, so a single space already shows the send button.
                boolean hasText = s.length() > 0;
                sendTextBtn.setVisibility(hasText ? VISIBLE : GONE);
                actionBtn.setVisibility(hasText ? GONE : VISIBLE);
            }
        });
        // Recording needs an Activity for its listener; in any other context the record button
        // gets no listener.
        if (getContext() instanceof Activity) {
            recordBtn.setSavePath(PathUtils.getRecordPathByCurrentTime(getContext()));
            recordBtn.setRecordEventListener((Activity) getContext(), new VoiceRecordButton.RecordEventListener() {
                @Override
                public void onFinishedRecord(String audioPath, String time) {
                    // Each recording gets its own file.
                    recordBtn.setSavePath(PathUtils.getRecordPathByCurrentTime(getContext()));
                    // time arrives as text and is turned into whole seconds by seconds() before
                    // posting.
                    EventBus.getDefault().post(new LCIMInputBottomBarRecordEvent(
                            LCIMInputBottomBarEvent.INPUTBOTTOMBAR_SEND_AUDIO_ACTION, audioPath, seconds(time), getTag()));
                }

                @Override
                public void onStartRecord() {
                }
            });
        }
    }

    /** The button reports time like "1分15秒" (hours 时, minutes 分, seconds 秒). */
    private static int seconds(String time) {
        // n gathers the digits of one number; each unit character adds n, multiplied by that unit,
        // into total and resets n.
        int total = 0, n = 0;
        for (char c : time.toCharArray()) {
            if (Character.isDigit(c)) {
                n = n * 10 + (c - '0');
            } else {
                // Trace for "1分15秒": the digits give 1 and 分 adds 60, then the digits give 15 and
                // 秒 adds 15, for a total of 75. Any other non-digit counts as seconds, and digits
                // with no unit after them are dropped.
                total += n * (c == '时' ? 3600 : c == '分' ? 60 : 1);
                n = 0;
            }
        }
        return total;
    }

    private void showVoiceMode(boolean voice) {
        // Both modes close the more panel first, so only one input area is open.
        hideMoreLayout();
        voiceBtn.setVisibility(voice ? GONE : VISIBLE);
        keyboardBtn.setVisibility(voice ? VISIBLE : GONE);
        recordBtn.setVisibility(voice ? VISIBLE : GONE);
        contentEditText.setVisibility(voice ? GONE : VISIBLE);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Going to voice hides the keyboard; going back to text focuses the field and asks for the
        // keyboard, so the user can type at once.
        if (voice) {
            hideSoftInput();
        } else if (imm != null) {
            contentEditText.requestFocus();
            imm.showSoftInput(contentEditText, 0);
        }
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the field's window token, so it has no effect while the bar is not attached to a
        // window.
        if (imm != null) imm.hideSoftInputFromWindow(contentEditText.getWindowToken(), 0);
    }

    /**
     * Public so screens can close the panel themselves; a click on the field does the same.
     */
    public void hideMoreLayout() {
        moreLayout.setVisibility(GONE);
    }

    public void setContentEditHint(String hint) {
        contentEditText.setHint(hint);
    }
}
