/*
 * Feedback actions a presenter may ask a view to show: progress dialogs and toasts.
 */
package net.telvonix.provider.base.mvp;

public interface IBaseView {

    /**
     * 显示提示窗
     **/
    void showProgressDialog(String message);

    void showProgressDialog(int resId);

    /**
     * 取消提示窗
     **/
    void closeProgressDialog();

    void toast(int messageId);

    void toast(String message);

    void toastDataFail();

    void toastNetFail();

    void toast(Exception e);

}
