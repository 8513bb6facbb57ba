/*
 * Shows a focusable pop-up of text rows, one per string, just above and to the left of an anchor
 * view. It reports the tapped row's index, or -1 on dismissal, to a SetClickListener. Each
 * showPopupWindow call creates a new window, and the field keeps the latest one for dismiss().
 */
package net.telvonix.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import net.telvonix.provider.R;
import net.telvonix.provider.tools.device.PixelUtils;

public class CmdViewPopView {
    PopupWindow pop = null;

    public interface SetClickListener {
        void onClick(int index);
    }

    public void showPopupWindow(final Context context, View parent,
                                List<String> values, final SetClickListener setClickListener) {
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.layout_cmd_view, null);
        pop = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setClippingEnabled(false);
        ColorDrawable dw = new ColorDrawable();
        pop.setBackgroundDrawable(dw);
        // Outside touches together with focus let a tap elsewhere close the window, which triggers
        // onDismiss.
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);

        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Every dismissal reports -1, so if the caller closes the window after a row tap,
                // the listener sees the row index followed by -1.
                setClickListener.onClick(-1);
            }
        });

        LinearLayout checkboxPartLayout = (LinearLayout) contentView.findViewById(R.id.checkbox_container);
        checkboxPartLayout.removeAllViews();
        for (int i = 0;i < values.size();i++) {
            String item = values.get(i);
            TextView textview = (TextView) LayoutInflater.from(context).inflate(
                    R.layout.layout_cmd_text, checkboxPartLayout, false);
            textview.setText(item);
            textview.setOnClickListener(new CmdItemClickListener(this, setClickListener, i));
            checkboxPartLayout.addView(textview);
        }
        // More than five rows fix the preview area at 330 dp; for example, density 2.0 gives 660
        // px. Five or fewer keep the layout's own height.
        if(values.size()>5){
            ViewGroup.LayoutParams previewLayoutParams= contentView.findViewById(R.id.theme_preview_layout).getLayoutParams();
            float count =context.getResources().getDisplayMetrics().density;
            previewLayoutParams.height=(int) (count*330.0);
        }

        // 设置好参数之后再show
        pop.setAnimationStyle(R.style.cmd_animation);
        int width = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        // The content is measured unconstrained because the window has no size yet, and the
        // measured size is needed to place it.
        contentView.measure(width, height);
        int measuredWidth = contentView.getMeasuredWidth();
        int measuredHeight = contentView.getMeasuredHeight();
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        // Aligns the pop-up's right edge with the anchor's right edge, moves it 10 dp left, and
        // puts its bottom 20 dp above the anchor's top. Example: an anchor at x 500 with width 100
        // and a pop-up width of 300 gives x = 500 - 200 - 10 dp.
        pop.showAtLocation(parent, Gravity.NO_GRAVITY, location[0]
                - (measuredWidth - parent.getWidth()) - PixelUtils.dp2px(10), location[1] - measuredHeight- PixelUtils.dp2px(20));
    }


    public void dismiss() {
        pop.dismiss();
    }
}
