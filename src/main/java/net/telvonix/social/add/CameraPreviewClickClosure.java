/*
 * Wraps a camera-preview click so ClickFilterHook can later run
 * SocialAddActivity.cameraPreviewClickBody with the activity, view and join point stored in state.
 */
package net.telvonix.social.add;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CameraPreviewClickClosure extends AroundClosure {
    public CameraPreviewClickClosure(Object[] os) {
        super(os);
    }

    public Object run(Object[] os) {
        Object[] state = this.state;
        SocialAddActivity.cameraPreviewClickBody((SocialAddActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
