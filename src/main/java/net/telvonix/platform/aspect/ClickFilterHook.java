/*
 * Filters double taps: each woven onClick gets the one instance through aspectOf and hands its
 * closure to clickFilterHook, which proceeds into the original body unless the tap repeats. The
 * last tap's time and target are static, shared by every click in the process. If building the
 * instance failed, aspectOf throws NoAspectBoundException with that cause.
 */
package net.telvonix.platform.aspect;

import net.telvonix.provider.log.LKLog;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

/**
 * Around advice of the woven click code: a click runs unless the same target was clicked within
 * FILTER_INTERVAL ms before (a double tap).
 */
@Aspect
public class ClickFilterHook {

    public static long FILTER_INTERVAL = 800L;

    private static long sLastclick;
    private static Object sLastTarget;

    public static ClickFilterHook instance;
    private static Throwable initFailureCause;

    static {
        try {
            instance = new ClickFilterHook();
        } catch (Throwable th) {
            initFailureCause = th;
        }
    }

    public static ClickFilterHook aspectOf() {
        if (instance == null) {
            throw new NoAspectBoundException("net.telvonix.platform.aspect.ClickFilterHook", initFailureCause);
        }
        return instance;
    }

    public static boolean hasAspect() {
        return instance != null;
    }

    public static long getLastClickTime() {
        return sLastclick;
    }

    public static void setLastClickTime(long time) {
        sLastclick = time;
    }

    @Around("execution(* android.view.View.OnClickListener.onClick(..)) || execution(@net.telvonix.platform.aspect.ClickFilter * *(..))")
    public void clickFilterHook(ProceedingJoinPoint joinPoint) {
        // The target is the clicked view when there is one, else the listener.
        Object[] args = joinPoint.getArgs();
        Object target = args != null && args.length > 0 && args[0] != null ? args[0] : joinPoint.getTarget();
        long now = System.currentTimeMillis();
        // Tap at 1000 ms, same view at 1500: 500 < 800, dropped; a dropped tap leaves sLastclick
        // alone, so a tap at 1900 runs.
        if (target != null && target == sLastTarget && now - sLastclick < FILTER_INTERVAL) {
            LKLog.f("ClickFilterHook", "重复点击,已过滤");
            return;
        }
        // Recorded before proceeding, so a body that throws still counts as the last click.
        sLastclick = now;
        sLastTarget = target;
        try {
            // Exceptions from the body are printed and swallowed, so onClick returns normally.
            joinPoint.proceed();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
