/*
 * Keeps the tab titles plus three pieces of state: the shown page, the error pages and the
 * submit-tried flag. titleColor combines them each time a row is bound. Callers change state only
 * through the setters. A tap changes nothing here; it only reports its adapter position to
 * OnItemClickListener, and the highlight moves only when setCheckPostion is called.
 */
package net.telvonix.approval.submit;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.approval.R;
import net.telvonix.provider.theme.ThemeUtil;
import net.telvonix.provider.tools.device.PixelUtils;

/**
 * Tab row of next-node titles above the node pager. The shown page is drawn in the theme colour;
 * once a submit has been tried, pages still lacking a user are drawn in red.
 */
public class SubmitSubTitleAdapter extends RecyclerView.Adapter<SubmitSubTitleAdapter.TitleVH> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final FragmentActivity activity;
    private List<String> titles = new ArrayList<>();
    /**
     * Page indices still lacking a user; read only while submitChecked is true.
     */
    private List<Integer> errPosition = new ArrayList<>();
    private int checkPosition = 0;
    private boolean submitChecked = false;
    private OnItemClickListener onItemClickListener;

    public SubmitSubTitleAdapter(FragmentActivity activity) {
        this.activity = activity;
    }

    public void setTitles(List<String> titles) {
        // A null list becomes an empty one, so getItemCount and onBindViewHolder never see null. A
        // non-null list is kept by reference.
        this.titles = titles == null ? new ArrayList<>() : titles;
        notifyDataSetChanged();
    }

    public void setCheckPostion(int position) {
        this.checkPosition = position;
        notifyDataSetChanged();
    }

    public void setErrPosition(List<Integer> errPosition) {
        // Unlike the other setters this does not notify, so new error colours show only after a
        // later setter redraws the rows.
        this.errPosition = errPosition == null ? new ArrayList<>() : errPosition;
    }

    public void setSubmitChecked(boolean submitChecked) {
        this.submitChecked = submitChecked;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Colour of one tab: red for a page still missing a user after a submit try, the theme colour
     * for the shown page, grey otherwise.
     */
    int titleColor(int position) {
        // Red takes priority over the theme colour: with submitChecked true and errPosition [1],
        // tab 1 is red even when it is the shown page.
        if (submitChecked && errPosition.contains(position)) {
            return Color.RED;
        }
        return position == checkPosition ? ThemeUtil.getThemeColor(activity)
                : ContextCompat.getColor(activity, R.color.black_65);
    }

    @NonNull
    @Override
    public TitleVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(activity);
        int padding = PixelUtils.dp2px(10f);
        textView.setPadding(padding, padding, padding, padding);
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new TitleVH(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull TitleVH holder, int position) {
        TextView textView = (TextView) holder.itemView;
        textView.setText(titles.get(position));
        textView.setTextColor(titleColor(position));
        textView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // Reads the holder's position at tap time rather than the bound one, so the index
                // follows moved rows; it can be NO_POSITION (-1) while a row is being removed.
                onItemClickListener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    static class TitleVH extends RecyclerView.ViewHolder {
        TitleVH(@NonNull TextView itemView) {
            super(itemView);
        }
    }
}
