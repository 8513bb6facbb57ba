/*
 * Supplies the option labels of the long-press popup to a RecyclerView grid, one text item per
 * label. A tap on a label passes the view and that label to the listener set by
 * setOnItemClickListener, which the caller uses to look up and run the matching action.
 */
package net.telvonix.im.ui.conv.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.telvonix.im.R;

public class IMChatSelectAdapter extends RecyclerView.Adapter<IMChatSelectAdapter.ViewHolder> {
    private Context context;
    private List<String> data;
    private OnItemClickListener onItemClickListener;

    public IMChatSelectAdapter(Context context, List<String> data) {
        this.context = context;
        this.data = data;
    }

    public void updateData(List<String> data) {
        this.data = data;
        // Replaces the list and redraws every item.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout params on the item root are not applied.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_chat_select, null);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv_option.setText(data.get(position));
        holder.tv_option.setOnClickListener(view -> {
            // position is fixed at bind time; the label is read again from the current list when
            // tapped.
            onItemClickListener.onClick(view, data.get(position));
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return data != null ? data.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_option;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_option = itemView.findViewById(R.id.tv_option);
        }
    }

    public interface OnItemClickListener {
        void onClick(View v, String title);
    }
}
