/*
 * Deprecated view contract for showing or closing a progress dialog and toasting request failures.
 */
package net.telvonix.provider.base;

/**
 * view
 */
@Deprecated
public interface IView {
    //progressdialog
    void showProgressDialog(String msg);

    void showProgressDialog(int resId);

    void closeProgressDialog();

    //toast
    void toastNetFail();

    void toastDataFail();
}
