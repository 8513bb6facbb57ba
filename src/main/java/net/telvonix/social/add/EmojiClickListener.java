/*
 * Handles taps on the emoji button of SocialAddActivity. onClick makes a join point from the
 * shared static part, shows it to PointAspect, and passes an EmojiClickClosure to ClickFilterHook.
 * When that closure runs, onClickBody flips the emotion panel and moves the soft keyboard the
 * opposite way, swapping the button image to match.
 */
package net.telvonix.social.add;

import android.view.View;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;
import net.telvonix.provider.tools.SoftInputUtils;
import net.telvonix.social.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

// 表情按钮点击：切换表情面板与软键盘
class EmojiClickListener implements android.view.View.OnClickListener {
    /**
     * Filled by preClinit in the static initializer before any onClick can run.
     */
    private static JoinPoint.StaticPart emojiClickJoinPoint;
    final SocialAddActivity owner;

    static {
        preClinit();
    }

    EmojiClickListener(final SocialAddActivity owner) {
        this.owner = owner;
    }

    private static void preClinit() {
        Factory factory = new Factory("SocialAddActivity.java", EmojiClickListener.class);
        emojiClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "net.telvonix.social.add.EmojiClickListener", "android.view.View", "v", "", "void"), 195);
    }

    static final void onClickBody(EmojiClickListener listener, View view, JoinPoint point) {
        // Only GONE counts as hidden. A GONE panel becomes VISIBLE with the close image and the
        // keyboard is hidden. A VISIBLE or INVISIBLE panel becomes GONE with the emoji image and
        // the keyboard is shown.
        boolean isShow = listener.owner.mEmotionLayout.getVisibility() == View.GONE;
        listener.owner.input_bar_btn_emoji.setBackgroundResource(isShow ? R.drawable.lcim_bottom_bar_action_button_close : R.drawable.chat_btn_emo);
        listener.owner.mEmotionLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        // The keyboard always ends in the state opposite to the panel, using editText as the focus
        // target.
        if (isShow) {
            SoftInputUtils.hideSoftInput(listener.owner.activity, listener.owner.editText);
        } else {
            SoftInputUtils.showSoftInput(listener.owner.activity, listener.owner.editText);
        }
    }

    @Override
    public void onClick(View view) {
        JoinPoint point = Factory.makeJP(emojiClickJoinPoint, this, this, view);
        PointAspect.aspectOf().before(point);
        // The join point must be the last element, since linkClosureAndJoinPoint reads it from
        // there.
        EmojiClickClosure closure = new EmojiClickClosure(new Object[]{this, view, point});
        ClickFilterHook.aspectOf().clickFilterHook(closure.linkClosureAndJoinPoint(69648));
    }
}
