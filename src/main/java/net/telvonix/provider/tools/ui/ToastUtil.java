/*
 * Shows toast messages through one lazily created Toast that all text toasts share. Each new text
 * replaces the current toast's text rather than stacking a new toast, and cancel acts on that same
 * toast. The custom-layout toast is separate and built new on each call. Session.getContext must
 * be ready before the first text toast.
 */
package net.telvonix.provider.tools.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import java.io.IOException;

import net.telvonix.provider.R;
import net.telvonix.provider.i18n.I18NStringReplace;
import net.telvonix.provider.tools.Session;

public class ToastUtil {
    /**
     * Created on the first get() call and kept for the life of the process.
     */
    private volatile static ToastUtil mInstance;
    Toast mToast;

    private ToastUtil() {
        mToast = Toast.makeText(Session.getContext(), "", Toast.LENGTH_SHORT);
    }

    public static ToastUtil get() {
        // The null check and the creation both happen under the class lock, so concurrent first
        // calls build only one instance.
        synchronized (ToastUtil.class) {
            if (null == mInstance) {
                mInstance = new ToastUtil();
            }
            return mInstance;
        }
    }


    /**
     * 显示资源文件中的文字
     */
    public static void toast(int resId) {
        getToast().setText(resId);
        getToast().show();
    }

    public static void toast(String content) {
        // Text passes through I18NStringReplace before it is shown.
        CharSequence s = I18NStringReplace.impl.replace(content);
        getToast().setText(s);
        getToast().show();
    }

    public static void cancel() {
        getToast().cancel();
    }

    private static Toast getToast() {
        return ToastUtil.get().mToast;
    }

    /**
     * 显示自定义Toast
     * @param context
     */
    public static void showCustomToast(Context context) {
        // A new Toast is made each time, so it does not cancel or replace the shared text toast.
        Toast toast = Toast.makeText(context, "", Toast.LENGTH_LONG);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_customer_toast, null);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showIOErrorToast(Throwable e) {
        // Any other kind of error shows nothing.
        if (e instanceof IOException) {
            ToastUtil.toast(R.string.request_failed);
        }
    }
}
