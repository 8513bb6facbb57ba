/*
 * The counter is changed only through show(String), dismiss, cancel and dismissForce, and the
 * window is opened only when it is not already showing.
 */
package net.telvonix.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import net.telvonix.provider.databinding.ViewCustomProgressdialogBinding;

/**
 * 加载中对话框。每次 show 记一次，dismiss 减一次，计数归零才关闭，
 * 这样并行的几个请求都结束后对话框才消失；dismissForce 直接关闭并清零
 */
public class CustomProgressDialog extends Dialog {
    private final ViewCustomProgressdialogBinding binding;
    /**
     * Number of show(String) calls not yet matched by a dismiss; calling the inherited show()
     * directly leaves it at 0, so the first dismiss closes the dialog.
     */
    private int showCount;

    public CustomProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = ViewCustomProgressdialogBinding.inflate(LayoutInflater.from(context));
        setContentView(binding.getRoot());
        setCanceledOnTouchOutside(false);
        // A transparent window background leaves only the inflated content visible.
        if (getWindow() != null) getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void show(String message) {
        Activity activity = findActivity(getContext());
        // Showing on a finishing Activity is skipped without counting, so no later dismiss is
        // needed to balance it.
        if (activity != null && activity.isFinishing()) return;
        showCount++;
        binding.viewCustomPdText.setText(message);
        // An empty or null message hides the text view and leaves only the indicator.
        binding.viewCustomPdText.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        if (!isShowing()) show();
    }

    @Override
    public void dismiss() {
        // For example, two show calls followed by one dismiss leave the count at 1 and the dialog
        // open; the second dismiss brings it to 0 and closes it. Extra dismiss calls keep it at 0.
        if (showCount > 0) showCount--;
        if (showCount == 0 && isShowing()) super.dismiss();
    }

    @Override
    public void cancel() {
        // Cancel closes the dialog whatever the count, so the count is reset to stay in step with
        // the closed window.
        showCount = 0;
        super.cancel();
    }

    public void dismissForce() {
        showCount = 0;
        if (isShowing()) super.dismiss();
    }

    /**
     * Unwraps nested ContextWrapper base contexts until it reaches an Activity; it returns null
     * for a context with no Activity in its chain.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
