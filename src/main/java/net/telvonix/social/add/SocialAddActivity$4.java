package net.telvonix.social.add;

import android.view.View;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;
import net.telvonix.provider.tools.SoftInputUtils;
import net.telvonix.social.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

// 表情按钮点击：切换表情面板与软键盘
class SocialAddActivity$4 implements android.view.View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0;
    final SocialAddActivity owner;

    static {
        ajc$preClinit();
    }

    SocialAddActivity$4(final SocialAddActivity owner) {
        this.owner = owner;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("SocialAddActivity.java", SocialAddActivity$4.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "net.telvonix.social.add.SocialAddActivity$4", "android.view.View", "v", "", "void"), 195);
    }

    /**
     * If the emoji panel was hidden, it opens, the button shows the close icon and the keyboard
     * hides. Otherwise the panel closes, the keyboard reopens and the emoji icon returns.
     */
    static final void onClick_aroundBody0(SocialAddActivity$4 listener, View view, JoinPoint point) {
        boolean isShow = listener.owner.mEmotionLayout.getVisibility() == View.GONE;
        listener.owner.input_bar_btn_emoji.setBackgroundResource(isShow ? R.drawable.lcim_bottom_bar_action_button_close : R.drawable.chat_btn_emo);
        listener.owner.mEmotionLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (isShow) {
            SoftInputUtils.hideSoftInput(listener.owner.activity, listener.owner.editText);
        } else {
            SoftInputUtils.showSoftInput(listener.owner.activity, listener.owner.editText);
        }
    }

    /**
     * PointAspect.before always runs first, then ClickFilterHook may run or skip the toggle body.
     */
    @Override
    public void onClick(View view) {
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
        PointAspect.aspectOf().before(point);
        SocialAddActivity$4$AjcClosure1 closure = new SocialAddActivity$4$AjcClosure1(new Object[]{this, view, point});
        ClickFilterHook.aspectOf().clickFilterHook(closure.linkClosureAndJoinPoint(69648));
    }
}
