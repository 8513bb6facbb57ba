/*
 * No-op implementation of both callbacks, so callers override only the ones they need.
 */
package net.telvonix.provider.permission;

public class SimpleOnRequestCallback implements OnRequestCallback {
    @Override
    public void requestSuccess() {
        //请求权限成功
    }

    @Override
    public void requestFail() {
        //请求权限失败
    }
}
