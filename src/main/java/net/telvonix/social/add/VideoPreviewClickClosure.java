/*
 * Wraps a video-preview click so ClickFilterHook can later run
 * SocialAddActivity.videoPreviewClickBody with the activity, view and join point stored in state.
 */
package net.telvonix.social.add;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VideoPreviewClickClosure extends AroundClosure {
    public VideoPreviewClickClosure(Object[] os) {
        super(os);
    }

    public Object run(Object[] os) {
        Object[] state = this.state;
        SocialAddActivity.videoPreviewClickBody((SocialAddActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
