/*
 * Checks typed text for XSS before each TextWatcher.onTextChanged runs, and reports a hit as a
 * TextWatcherEvent on the default EventBus. The static instance, aspectOf and hasAspect give the
 * single aspect object that AspectJ looks up; aspectOf throws if the static block failed to build
 * it.
 */
package net.telvonix.provider.edit;

import android.text.TextUtils;

import de.greenrobot.event.EventBus;

import net.telvonix.provider.tools.XssUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;

@Aspect
public class InputAspect {


    public static InputAspect instance = null;

    public static InputAspect aspectOf() {
        if (instance == null) {
            // The exception thrown by the constructor in the static block is passed on here as the
            // cause.
            throw new NoAspectBoundException("net.telvonix.provider.edit.InputAspect", initFailureCause);
        }
        return instance;

    }

    public static boolean hasAspect() {
        return instance != null;
    }

    private static Throwable initFailureCause;

    static {
        try {
            instance = new InputAspect();
        } catch (Throwable th) {
            initFailureCause = th;
        }
    }


    /**
     * This is static, so all watchers share one 100 ms window.
     */
    private static long timestamp;


    @Before("execution(* android.text.TextWatcher.onTextChanged(..))")
    public void before(JoinPoint joinPoint) {
        // A call within 100 ms of the last checked one is dropped unchecked. For example, calls at
        // 1000 and 1050 ms check only the first.
        if (System.currentTimeMillis() - timestamp < 100) {
            return;
        }
        timestamp = System.currentTimeMillis();

        Object[] args = joinPoint.getArgs();
        if (args[0] != null) {
            String s = args[0].toString();
            // TextUtils.isEmpty is true for both null and "", so only a non-empty result from
            // hasXss posts an event.
            if (!TextUtils.isEmpty(XssUtil.hasXss(s))) {
                EventBus.getDefault().post(new TextWatcherEvent(s));
            }
        }
    }

}
