/*
 * Shows a confirmation popup sized to the whole display, with confirm and cancel buttons. The
 * buttons are wired to ConfirmClickListener and CancelClickListener. Both receive the popup, and
 * confirm also receives the caller's SetClickListener.
 */
package net.telvonix.im.ui.cacheclear.chatlist;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import net.telvonix.im.R;

public class ConvDelSurePopView {
    //设置按钮的点击事件
    public interface SetClickListener {
        void onClick();
    }

    public void showPopupWindow(final Context context,
                                View v, final SetClickListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_chat_clear_warm, null);
        final PopupWindow pop = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // Setting a background drawable along with outside-touchable and focusable lets touches
        // outside the popup and the back key dismiss it. Turning clipping off lets it extend past
        // the window bounds.
        pop.setClippingEnabled(false);
        pop.setBackgroundDrawable(new ColorDrawable());
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);

        // The WRAP_CONTENT height from the constructor is replaced by the full display size in
        // pixels; for example, a 1080x2340 display gives a 1080x2340 popup.
        WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        pop.setWidth(width);
        pop.setHeight(height);

        TextView confirm = view.findViewById(R.id.chat_clear_sure);
        TextView cancel = view.findViewById(R.id.chat_clear_cancel);

        confirm.setOnClickListener(new ConfirmClickListener(this, listener, pop));

        cancel.setOnClickListener(new CancelClickListener(this, pop));
        pop.setAnimationStyle(R.style.pop_animation);
        // NO_GRAVITY with offsets 0,0 places the popup at the top-left of the window that v
        // belongs to.
        pop.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);
    }
}
