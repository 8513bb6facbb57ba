/*
 * Callback contract invoked on login, given the activity, and on logout.
 */
package net.telvonix.platform.utils;

import android.app.Activity;

public interface LoginScope {

    /**
     * 登录
     */
    void loginIn(Activity activity);

    /**
     * 退出登录
     */
    void loginOut();
}
