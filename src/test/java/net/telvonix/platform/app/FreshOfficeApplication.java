package net.telvonix.platform.app;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import net.telvonix.platform.utils.PlatformService;

/**
 * OfficeApplication as a fresh process starts it: under Robolectric every test runs in one JVM,
 * and PlatformService (a static singleton) would keep the hooks and login scopes that each earlier
 * test's application registered, so a login or logout would run every module's scope once per
 * earlier test. Tests that log in and out use it with @Config(application = ...).
 */
public class FreshOfficeApplication extends OfficeApplication {
    @Override
    public void onCreate() {
        try {
            Field holder = Class.forName(PlatformService.class.getName() + "$PlatformServiceHolder").getDeclaredField("HOLDER");
            holder.setAccessible(true);
            Constructor<PlatformService> fresh = PlatformService.class.getDeclaredConstructor();
            fresh.setAccessible(true);
            holder.set(null, fresh.newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
