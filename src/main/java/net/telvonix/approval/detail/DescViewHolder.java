/*
 * Binds a name-value item as label plus value text, then sets the row LinearLayout's orientation
 * by how many lines the value would take. It measures the text with a StaticLayout at the screen
 * width minus 132dp.
 */
package net.telvonix.approval.detail;

import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.telvonix.approval.R;
import net.telvonix.platform.bean.MultiTypNameValueBean;
import net.telvonix.provider.tools.device.PixelUtils;

public class DescViewHolder extends RecyclerView.ViewHolder {

    private TextView label;
    private TextView text;

    public DescViewHolder(View itemView) {
        super(itemView);
        label = (TextView) itemView.findViewById(R.id.desc_label);
        text = (TextView) itemView.findViewById(R.id.desc_text);
    }

    public void setData(MultiTypNameValueBean item) {
        label.setText(item.name);
        text.setText(item.value);
        LinearLayout ll = (LinearLayout) itemView;
        int widthPixels = text.getResources().getDisplayMetrics().widthPixels;
        // Text width is screen width minus 12+12+108 dp. Example: a 1080 px screen at 3x density
        // gives 1080 - 396 = 684 px.
        int w = widthPixels - PixelUtils.dp2px(12 + 12 + 108);
        // SDK 23以下计算行数替代方法
        StaticLayout mStaticLayout;
        // StaticLayout.Builder exists only from API 23. Older devices use the constructor, passing
        // the TextView's spacing, font padding and ellipsize settings.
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
        // More than one line stacks the value under the label. A single line keeps them side by
        // side, which also holds for empty text.
        if (mStaticLayout.getLineCount() > 1) {
            ll.setOrientation(LinearLayout.VERTICAL);
        } else {
            ll.setOrientation(LinearLayout.HORIZONTAL);
        }
    }

}
