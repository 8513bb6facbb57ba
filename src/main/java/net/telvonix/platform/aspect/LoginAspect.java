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

    public static LoginAspect ajc$perSingletonInstance;
    private static Throwable ajc$initFailureCause;

    static {
        try {
            ajc$perSingletonInstance = new LoginAspect();
        } catch (Throwable th) {
            ajc$initFailureCause = th;
        }
    }

    public static LoginAspect aspectOf() {
        if (ajc$perSingletonInstance == null) {
            throw new NoAspectBoundException("net.telvonix.platform.aspect.LoginAspect", ajc$initFailureCause);
        }
        return ajc$perSingletonInstance;
    }

    public static boolean hasAspect() {
        return ajc$perSingletonInstance != null;
    }

    @Before("execution(* net.telvonix.mine.MineFragment.loginOut(..))")
    public void before(JoinPoint joinPoint) {
        CollectInfoUtil.collectLoginoutInfo(false);
    }
}
