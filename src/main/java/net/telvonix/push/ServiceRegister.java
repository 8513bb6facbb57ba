/*
 * Wires push into the login lifecycle and registers the badge shortcut listener. On login it loads
 * the push config, then, inside init's callback so maker is settled, signs in, reports the token
 * and installs the push handler. On logout it clears the server registration before unregistering
 * locally.
 */
package net.telvonix.push;

import android.app.Activity;
import android.content.Context;

import net.telvonix.platform.utils.LoginScope;
import net.telvonix.platform.utils.PlatformService;
import net.telvonix.provider.tools.Session;
import net.telvonix.push.badge.AppShortCutUtil;

import rx.functions.Action2;

public class ServiceRegister {
    public static void register() {

        final PushManager manager = PushManager.getInstance(Session.getContext());

        PlatformService.instance().getLoginScopeRegister().register(new LoginScope() {
            @Override
            public void loginIn(Activity activity) {
                manager.init(new Runnable() {
                    @Override
                    public void run() {
                        manager.sign_in();
                        manager.setShort();
                        // The handler is installed only after init finishes, so notifications
                        // opened before then are dropped by PushUtils.openIntent.
                        manager.setPushHandler((context, openIntent) -> PlatformService.instance().performPushHandler(context, openIntent));
                    }
                });
            }

            @Override
            public void loginOut() {
                manager.setShortOut();
                manager.sign_out();
            }
        });

        PlatformService.instance().registerShortCutListener(new Action2<Context, Integer>() {
            @Override
            public void call(Context context, Integer integer) {
                // Passes the context and integer given by the platform straight to
                // AppShortCutUtil.setShortCut.
                AppShortCutUtil.setShortCut(context, integer);
            }
        });
    }
}
