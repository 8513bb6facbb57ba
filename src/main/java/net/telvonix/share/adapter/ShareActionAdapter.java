/*
 * RecyclerView adapter that shows each ShareActionBean as a colored icon-font glyph with a
 * caption. Taps on the icon are reported to one OnItemClickListener along with the bean at that
 * position. The list is stored as given, so the caller's order is the display order.
 */
package net.telvonix.share.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.telvonix.provider.lkiconfont.LkIconFontModule;
import net.telvonix.share.R;
import net.telvonix.share.bean.ShareActionBean;

public class ShareActionAdapter extends RecyclerView.Adapter<ShareActionAdapter.ViewHolder> {

    private Context context;
    private List<ShareActionBean> data;

    private OnItemClickListener onItemClickListener;

    public ShareActionAdapter(Context context, List<ShareActionBean> data) {
        this.context = context;
        this.data = data;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @NonNull
    @Override
    public ShareActionAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_share_action, null));
    }

    @Override
    public void onBindViewHolder(@NonNull ShareActionAdapter.ViewHolder holder, int position) {
        // The description fills the caption, and LkIconFontModule turns the icon enum into glyph
        // text. The color field is a color resource id, resolved against the context.
        holder.tv_desc.setText(data.get(position).getDesc());
        LkIconFontModule.setIconText(context, holder.tv_icon, data.get(position).getIcon());
        holder.tv_icon.setTextColor(ContextCompat.getColor(context, data.get(position).getColor()));

        // Only the icon view is clickable. A listener must be set before the first tap, and
        // position is the one captured when this row was bound.
        holder.tv_icon.setOnClickListener(v -> onItemClickListener.onClick(v, data.get(position)));
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return data == null ? 0 : data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_icon;

        private TextView tv_desc;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_icon = itemView.findViewById(R.id.tv_icon);
            tv_desc = itemView.findViewById(R.id.tv_desc);
        }

    }

    public interface OnItemClickListener {

        void onClick(View v, ShareActionBean bean);

    }

}
