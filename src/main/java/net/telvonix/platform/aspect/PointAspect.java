package net.telvonix.platform.aspect;

import net.telvonix.provider.log.LKLog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;

/**
 * 埋点: writes every woven click to the tracking log before it runs.
 */
@Aspect
public class PointAspect {

    public static PointAspect ajc$perSingletonInstance;
    private static Throwable ajc$initFailureCause;

    static {
        try {
            ajc$perSingletonInstance = new PointAspect();
        } catch (Throwable th) {
            ajc$initFailureCause = th;
        }
    }

    public static PointAspect aspectOf() {
        if (ajc$perSingletonInstance == null) {
            throw new NoAspectBoundException("net.telvonix.platform.aspect.PointAspect", ajc$initFailureCause);
        }
        return ajc$perSingletonInstance;
    }

    public static boolean hasAspect() {
        return ajc$perSingletonInstance != null;
    }

    @Before("execution(* android.view.View.OnClickListener.onClick(..))")
    public void before(JoinPoint joinPoint) {
        try {
            LKLog.t("click " + joinPoint.getSignature().toLongString());
        } catch (RuntimeException e) {
            // The tracking log exists only in the main process once LKLog.initLog ran; a click
            // must run without it.
            e.printStackTrace();
        }
    }
}
