/*
 * A pair of callbacks that report whether a permission request succeeded or failed.
 */
package net.telvonix.provider.permission;

public interface OnRequestCallback {

    /**
     * 请求权限成功
     */
    void requestSuccess();

    /**
     * 请求权限失败
     */
    void requestFail();

}
