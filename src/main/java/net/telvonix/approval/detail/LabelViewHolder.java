/*
 * Shows a section label string and sets its container's top margin: zero for the first label,
 * dimen_8dp otherwise.
 */
package net.telvonix.approval.detail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.telvonix.approval.R;

public class LabelViewHolder extends RecyclerView.ViewHolder {

    private LinearLayout ll;
    private TextView label;

    public LabelViewHolder(View itemView) {
        super(itemView);
        ll = (LinearLayout) itemView.findViewById(R.id.label_ll);
        label = (TextView) itemView.findViewById(R.id.label);
    }

    public void setData(String content, boolean isFirst) {
        label.setText(content);
        // Changes the existing layout params in place. label_ll's params must be
        // MarginLayoutParams, or this cast throws.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) ll.getLayoutParams();
        if (isFirst) {
            layoutParams.topMargin = 0;
        } else {
            layoutParams.topMargin = itemView.getResources().getDimensionPixelOffset(R.dimen.dimen_8dp);
        }
    }
}
