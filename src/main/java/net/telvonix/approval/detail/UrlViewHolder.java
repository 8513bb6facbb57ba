/*
 * Binds a name-value item whose content is a link. The label shows the name, and the text shows a
 * fixed see_content string, underlined. Tapping the text opens the URL through
 * UrlItemClickListener. Like DescViewHolder, it measures the text with a StaticLayout at the
 * screen width minus 132dp to choose vertical or horizontal layout.
 */
package net.telvonix.approval.detail;

import android.graphics.Paint;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.telvonix.approval.R;
import net.telvonix.platform.bean.MultiTypNameValueBean;
import net.telvonix.provider.tools.Utils;
import net.telvonix.provider.tools.device.PixelUtils;

public class UrlViewHolder extends RecyclerView.ViewHolder {

    private TextView label;
    /**
     * Package-visible because UrlItemClickListener reads it to get a context when opening the
     * page.
     */
    TextView text;

    public UrlViewHolder(View itemView) {
        super(itemView);
        label = (TextView) itemView.findViewById(R.id.desc_label);
        text = (TextView) itemView.findViewById(R.id.desc_text);
    }

    public void setData(MultiTypNameValueBean item) {

        label.setText(item.name);
        // The shown text is a fixed string, not item.value, so the line count below depends only
        // on that string, the paint and the screen width.
        text.setText(Utils.getString(R.string.see_content));
        // setFlags replaces every paint flag, so underline is combined with the existing
        // flags.
        text.getPaint().setFlags(text.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        LinearLayout ll = (LinearLayout) itemView;
        int widthPixels = text.getResources().getDisplayMetrics().widthPixels;
        // Same width rule as DescViewHolder. Example: a 720 px screen at 2x density gives 720 -
        // 264 = 456 px.
        int w = widthPixels - PixelUtils.dp2px(12 + 12 + 108);
        // SDK 23以下计算行数替代方法
        StaticLayout mStaticLayout;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mStaticLayout = StaticLayout.Builder.obtain(text.getText(), 0, text.getText()
                    .length(), text.getPaint(), w).build();
        } else {
            mStaticLayout = new StaticLayout(
                    text.getText(),
                    0,
                    text.getText().length(),
                    text.getPaint(),
                    w,
                    Layout.Alignment.ALIGN_NORMAL,
                    text.getLineSpacingMultiplier(),
                    text.getLineSpacingExtra(),
                    text.getIncludeFontPadding(),
                    text.getEllipsize(),
                    w);
        }
        // A wrap to more than one line stacks the link under the label; otherwise they share one
        // row.
        if (mStaticLayout.getLineCount() > 1) {
            ll.setOrientation(LinearLayout.VERTICAL);
        } else {
            ll.setOrientation(LinearLayout.HORIZONTAL);
        }

        // Each bind replaces the text's listener with one bound to the current item, so a recycled
        // row opens the new item's URL.
        text.setOnClickListener(new UrlItemClickListener(this, item));
    }

}
