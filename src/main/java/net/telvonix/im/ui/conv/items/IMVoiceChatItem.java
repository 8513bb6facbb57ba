/*
 * Renders a voice message as a label showing its length in seconds, whose width grows with the
 * duration, and plays or pauses the clip through the shared LCIMAudioHelper singleton when the row
 * is tapped. The path field holds the clip's download URL. setData sets it through setPath, which
 * also restores the animated icon if the helper is already playing this same path, so a row
 * rebound during playback still shows it. A finish callback registered with the helper stops the
 * animation when playback ends.
 */
package net.telvonix.im.ui.conv.items;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.telvonix.im.R;
import net.telvonix.im.message.MessageContentType;
import net.telvonix.im.message.ToClientTextMessage;
import net.telvonix.platform.netfile.NetFileUtil;
import net.telvonix.platform.utils.LCIMAudioHelper;
import net.telvonix.provider.tools.device.PixelUtils;

public class IMVoiceChatItem extends IMBaseChatItem implements View.OnClickListener {
    protected TextView tv_voice;
    protected AnimationDrawable anim;
    protected String path;

    public IMVoiceChatItem(final Context context, boolean isLeft) {
        super(context, isLeft);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_im_voice_chat_item;
    }

    @Override
    protected void initView() {
        super.initView();
        tv_voice = (TextView) findViewById(R.id.tv_voice);
        // The whole row, not just the label, is the click target, handled by onClick below.
        setOnClickListener(this);
        if (isLeft) {
            tv_voice.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        } else {
            tv_voice.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            tv_voice.setBackgroundResource(R.drawable.share_right_msg_color_bg);
            tv_voice.setTextColor(Color.WHITE);
        }
    }

    @Override
    public void setData(ToClientTextMessage message, int pos, List<ToClientTextMessage> messageList) {
        super.setData(message, pos, messageList);
        String[] strings = MessageContentType.parseVoiceContent(message.getContent());
        String path = NetFileUtil.getUrlForBreakpointDownload(strings[0]);
        setPath(path);
        // The label uses the raw duration string followed by an apostrophe, so it shows even when
        // the number fails to parse.
        tv_voice.setText(strings[1] + "'");
        // A duration that does not parse stays 0, which gives the minimum label width.
        int duration = 0;
        try {
            duration = Integer.valueOf(strings[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setTVSecLength(duration);
    }

    public void setTVSecLength(int length) {
        ViewGroup.LayoutParams layoutParams = tv_voice.getLayoutParams();
        // Width grows linearly from 60dp at 0 seconds to 160dp at 45 seconds and stays there for
        // longer clips; for example, 9 seconds gives 60 + 100 * 9/45 = 80dp.
        layoutParams.width = PixelUtils.dp2px(60 + 100 * (Math.min(length, 45) * 1.0f / 45));
        tv_voice.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View view) {
        // A tap on the clip that is playing pauses it; any other tap, including one on a paused
        // clip, starts this path and shows the animation.
        if (LCIMAudioHelper.getInstance().isPlaying() && LCIMAudioHelper.getInstance().getAudioPath().equals(path)) {
            LCIMAudioHelper.getInstance().pausePlayer();
            stopRecordAnimation();
        } else {
            LCIMAudioHelper.getInstance().playAudio(path);
            LCIMAudioHelper.getInstance().addFinishCallback(new LCIMAudioHelper.AudioFinishCallback() {
                @Override
                public void onFinish() {
                    stopRecordAnimation();
                }
            });
            startRecordAnimation();
        }
    }

    public void setPath(String path) {
        this.path = path;
        //设置未播放样式
        stopRecordAnimation();
        if (isPlaying()) {
            //设置播放中的样式
            LCIMAudioHelper.getInstance().addFinishCallback(new LCIMAudioHelper.AudioFinishCallback() {
                @Override
                public void onFinish() {
                    stopRecordAnimation();
                }
            });
            startRecordAnimation();
        }
    }

    /**
     * True only when the helper reports playback and its current path equals this row's path.
     */
    private boolean isPlaying() {
        return LCIMAudioHelper.getInstance().isPlaying()
                && LCIMAudioHelper.getInstance().getAudioPath().equals(path);
    }

    private void startRecordAnimation() {
        tv_voice.setCompoundDrawablesWithIntrinsicBounds(isLeft ? R.drawable.lcim_chat_anim_voice_left : 0,
                0, !isLeft ? R.drawable.lcim_chat_anim_voice_right : 0, 0);
        // The animation drawable sits at index 0 (left) for left rows and index 2 (right) for
        // right rows, matching the side set just above, and is kept in anim so stopRecordAnimation
        // can stop it.
        anim = (AnimationDrawable) tv_voice.getCompoundDrawables()[(!isLeft ? 2 : 0)];
        anim.start();
    }

    final void stopRecordAnimation() {
        tv_voice.setCompoundDrawablesWithIntrinsicBounds(isLeft ? R.drawable.lcim_chat_voice_right3 : 0,
                0, !isLeft ? R.drawable.lcim_chat_voice_left3 : 0, 0);
        // anim is null until the first start, so the null check lets this run on a fresh row.
        if (anim != null) anim.stop();
    }
}
