/*
 * Fans loginIn and loginOut out to every registered LoginScope, in registration order.
 */
package net.telvonix.platform.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class LoginScopeRegister implements LoginScope {

    private List<LoginScope> loginScopeList = new ArrayList<>();

    /**
     * Duplicates are kept and called once per registration; unregister removes only the first
     * match.
     */
    public void register(LoginScope scope){
        loginScopeList.add(scope);
    }

    public void unregister(LoginScope scope){
        loginScopeList.remove(scope);
    }

    @Override
    public void loginIn(Activity activity) {
        // Scopes must not register or unregister during this loop, since the list is iterated
        // directly.
        for (LoginScope scope : loginScopeList) {
            scope.loginIn(activity);
        }
    }

    @Override
    public void loginOut() {
        for (LoginScope scope : loginScopeList) {
            scope.loginOut();
        }
    }
}
