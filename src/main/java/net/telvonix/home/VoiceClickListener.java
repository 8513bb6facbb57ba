/*
 * Voice click handler of HomeFragment. Each click makes a join point, runs PointAspect's before
 * advice, and gives a VoiceClickClosure to ClickFilterHook. When the hook proceeds, onClickBody
 * calls PlatformService's performjumpSpeechRcognition with the fragment's context.
 */
package net.telvonix.home;

import android.view.View;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;
import net.telvonix.platform.utils.PlatformService;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class VoiceClickListener implements View.OnClickListener {
    /**
     * This explicit null runs before the static block below, so the value preClinit sets is the
     * one kept; placed after the block, this initializer would clear it.
     */
    private static JoinPoint.StaticPart voiceClickJoinPoint = null;
    final HomeFragment fragment;

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("HomeFragment.java", VoiceClickListener.class);
        voiceClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "net.telvonix.home.VoiceClickListener", "android.view.View", "v", "",
                        "void"), 201);
    }

    VoiceClickListener(final HomeFragment fragment) {
        this.fragment = fragment;
    }

    static final void onClickBody(VoiceClickListener listener, View view, JoinPoint point) {
        PlatformService.instance().performjumpSpeechRcognition(listener.fragment.getContext());
    }

    @Override
    public void onClick(View v) {
        JoinPoint point = Factory.makeJP(voiceClickJoinPoint, this, this, v);
        PointAspect.aspectOf().before(point);
        ClickFilterHook hook = ClickFilterHook.aspectOf();
        Object[] args = {this, v, point};
        hook.clickFilterHook(new VoiceClickClosure(args).linkClosureAndJoinPoint(69648));
    }
}
