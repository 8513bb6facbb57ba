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

    public static PointAspect instance;
    private static Throwable initFailureCause;

    static {
        try {
            instance = new PointAspect();
        } catch (Throwable th) {
            initFailureCause = th;
        }
    }

    public static PointAspect aspectOf() {
        if (instance == null) {
            throw new NoAspectBoundException("net.telvonix.platform.aspect.PointAspect", initFailureCause);
        }
        return instance;
    }

    public static boolean hasAspect() {
        return instance != null;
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
