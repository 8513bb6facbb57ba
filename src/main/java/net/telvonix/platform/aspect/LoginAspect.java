/*
 * Aspect that, just before MineFragment.loginOut runs, calls
 * CollectInfoUtil.collectLoginoutInfo(false). The static block builds the single instance eagerly,
 * aspectOf hands that instance to woven code or throws NoAspectBoundException, and hasAspect
 * reports whether construction succeeded.
 */
package net.telvonix.platform.aspect;

import net.telvonix.provider.log.util.CollectInfoUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;

/**
 * 登出时记录: reports the logout to the collect service before it happens.
 */
@Aspect
public class LoginAspect {

    public static LoginAspect instance;
    private static Throwable initFailureCause;

    static {
        try {
            instance = new LoginAspect();
        } catch (Throwable th) {
            // Keeps the failure so that aspectOf can report it as the cause, instead of failing
            // class loading.
            initFailureCause = th;
        }
    }

    public static LoginAspect aspectOf() {
        if (instance == null) {
            throw new NoAspectBoundException("net.telvonix.platform.aspect.LoginAspect", initFailureCause);
        }
        return instance;
    }

    public static boolean hasAspect() {
        return instance != null;
    }

    @Before("execution(* net.telvonix.mine.MineFragment.loginOut(..))")
    public void before(JoinPoint joinPoint) {
        CollectInfoUtil.collectLoginoutInfo(false);
    }
}
