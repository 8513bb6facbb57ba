/*
 * Builds a module tile entirely in code. A vertical column holds a 44 dp icon container inside a
 * rounded white raised frame, with a single-line name below it, and two small rounded labels sit
 * over the tile's top corners. setData fills in the name, lets the model draw into the icon
 * container and sets the badge count, while the show*Icon methods switch the top-left mark. Both
 * labels start hidden, so they appear only when a caller asks for them. Every size goes through
 * dp, so the layout scales with screen density.
 */
package net.telvonix.work.anchors.edit_header;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.telvonix.platform.bean.IModel;
import net.telvonix.work.R;

/**
 * A module tile: the module's icon (drawn by the model into {@code R.id.rl_image}) on a raised
 * frame, its name below, a badge with the module's count, and a corner mark that shows whether
 * the tile can be removed ("−") or added ("+") while editing.
 */
public class TagItemView extends FrameLayout {

    private final FrameLayout frame;
    private final RelativeLayout imageLayout;
    private final TextView nameText;
    private final TextView badgeText;
    private final TextView cornerIcon;

    public TagItemView(Context context) {
        this(context, null);
    }

    public TagItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        column.setPadding(dp(4), dp(8), dp(4), dp(8));

        frame = new FrameLayout(context);
        GradientDrawable frameBg = new GradientDrawable();
        frameBg.setColor(Color.WHITE);
        frameBg.setCornerRadius(dp(8));
        frame.setBackground(frameBg);
        frame.setElevation(dp(2));
        frame.setPadding(dp(2), dp(2), dp(2), dp(2));
        imageLayout = new RelativeLayout(context);
        imageLayout.setId(R.id.rl_image);
        // With the frame's 2 dp padding on each side, the wrap-content frame comes out at 48 by 48
        // dp.
        frame.addView(imageLayout, new LayoutParams(dp(44), dp(44)));
        column.addView(frame, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        nameText = new TextView(context);
        nameText.setId(R.id.tv_menu_name);
        nameText.setTextSize(12);
        nameText.setSingleLine();
        nameText.setEllipsize(TextUtils.TruncateAt.END);
        nameText.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nameParams.topMargin = dp(6);
        column.addView(nameText, nameParams);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        badgeText = roundLabel(context, Color.RED);
        badgeText.setId(R.id.icon_tip);
        // The badge sits at the top end, 16 dp tall and at least 16 dp wide, and grows sideways
        // for longer text such as "99+".
        addView(badgeText, new LayoutParams(LayoutParams.WRAP_CONTENT, dp(16), Gravity.TOP | Gravity.END));
        cornerIcon = roundLabel(context, Color.GRAY);
        // The corner mark is a fixed 18 dp square at the top start, so the 9 dp radius from
        // roundLabel makes it a circle.
        addView(cornerIcon, new LayoutParams(dp(18), dp(18), Gravity.TOP | Gravity.START));
    }

    /**
     * Gives both overlay labels the same look: a filled rounded background in the given colour,
     * white centred 10 sp text, and GONE until shown.
     */
    private TextView roundLabel(Context context, int color) {
        TextView label = new TextView(context);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(color);
        bg.setCornerRadius(dp(9));
        label.setBackground(bg);
        label.setTextColor(Color.WHITE);
        label.setTextSize(10);
        label.setGravity(Gravity.CENTER);
        label.setMinWidth(dp(16));
        label.setVisibility(GONE);
        return label;
    }

    private int dp(float value) {
        // Converts dp to whole pixels by rounding. At density 2.75, dp(9) is 24.75 and rounds to
        // 25 px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /** Flat tile: no raised frame behind the icon. */
    public void setViewNoElevationFrame() {
        frame.setElevation(0);
        frame.setBackground(null);
    }

    public void showDeleteIcon(boolean show) {
        showCornerIcon(show, "−");
    }

    public void showAddIcon(boolean show) {
        showCornerIcon(show, "+");
    }

    /**
     * Delete and add share one view, so the last call sets its text. showAddIcon(false) hides the
     * view but leaves "+" as its text.
     */
    private void showCornerIcon(boolean show, String mark) {
        cornerIcon.setText(mark);
        cornerIcon.setVisibility(show ? VISIBLE : GONE);
    }

    public View getCornerIcon() {
        return cornerIcon;
    }

    /**
     * Fills the tile from a module: the name (shown when showName), the model's icon, and its
     * badge count (shown when showBadge and above zero).
     */
    public void setData(String name, IModel model, boolean showName, boolean showBadge) {
        nameText.setText(name);
        nameText.setVisibility(showName ? VISIBLE : GONE);
        // Clearing the container first keeps icons from piling up when the tile is filled again
        // with another model.
        imageLayout.removeAllViews();
        // A null model leaves the icon empty and the count at zero, which hides the badge.
        int count = 0;
        if (model != null) {
            model.displayImageView(imageLayout);
            count = model.getBadgeCount();
        }
        // Counts above 99 are capped in the text: 150 shows "99+", while 42 shows "42".
        badgeText.setText(count > 99 ? "99+" : String.valueOf(count));
        badgeText.setVisibility(showBadge && count > 0 ? VISIBLE : GONE);
    }
}
