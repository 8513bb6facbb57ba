// Stand-in for ImmersionBar 2.3 (com.gyf.barlibrary, not served): applies a light or dark status-bar font to
// an activity's or dialog's window, and with keyboardEnable sets the soft-input mode and reports keyboard
// show/hide (judged from the window's visible frame) to an OnKeyboardListener until destroy().
package com.gyf.barlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

/**
 * Collects settings through chainable calls. init() writes the status-bar font flag to the decor
 * view, and the first time keyboard handling is on it sets the soft-input mode and adds a single
 * layout listener that reports only changes in keyboard state. destroy() removes that listener.
 */
public class ImmersionBar {
    private final Window mWindow;
    private final BarParams mBarParams = new BarParams();
    private ViewTreeObserver.OnGlobalLayoutListener mLayoutListener;
    private boolean mKeyboardShown;

    private ImmersionBar(Window window) {
        mWindow = window;
        mBarParams.keyboardMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity.getWindow());
    }

    public static ImmersionBar with(DialogFragment fragment, Dialog dialog) {
        return new ImmersionBar(dialog != null ? dialog.getWindow() : fragment.requireActivity().getWindow());
    }

    public ImmersionBar statusBarDarkFont(boolean darkFont) {
        mBarParams.darkFont = darkFont;
        return this;
    }

    public ImmersionBar keyboardEnable(boolean enable) {
        return keyboardEnable(enable, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public ImmersionBar keyboardEnable(boolean enable, int keyboardMode) {
        mBarParams.keyboardEnable = enable;
        mBarParams.keyboardMode = keyboardMode;
        return this;
    }

    public ImmersionBar setOnKeyboardListener(OnKeyboardListener listener) {
        mBarParams.onKeyboardListener = listener;
        return this;
    }

    public BarParams getBarParams() {
        return mBarParams;
    }

    public void init() {
        if (mWindow == null) return;
        final View decor = mWindow.getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-status-bar flag changes here, unlike ImmersionBar, whose init() also
        // applies status-bar colour and transparency settings.
        flags = mBarParams.darkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
        if (mBarParams.keyboardEnable && mLayoutListener == null) {
            mWindow.setSoftInputMode(mBarParams.keyboardMode);
            mLayoutListener = () -> {
                Rect frame = new Rect();
                decor.getWindowVisibleDisplayFrame(frame);
                int keyboardHeight = Math.max(0, decor.getRootView().getHeight() - frame.bottom);
                boolean shown = keyboardHeight > decor.getRootView().getHeight() / 5;
                if (shown != mKeyboardShown) {
                    mKeyboardShown = shown;
                    if (mBarParams.onKeyboardListener != null) {
                        mBarParams.onKeyboardListener.onKeyboardChange(shown, shown ? keyboardHeight : 0);
                    }
                }
            };
            decor.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
        }
    }

    public void destroy() {
        if (mWindow != null && mLayoutListener != null) {
            mWindow.getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
            mLayoutListener = null;
        }
    }
}
