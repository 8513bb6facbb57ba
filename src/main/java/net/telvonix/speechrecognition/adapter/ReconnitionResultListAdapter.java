/*
 * Binds a list of RouteResultBean rows to a RecyclerView in one of three layouts, chosen once by
 * the RecognitionListType given to the constructor rather than per row. setData replaces the list
 * and refreshes everything; onCreateViewHolder then builds the matching holder and
 * onBindViewHolder fills it from the row at that position. Result rows also get a coloured icon
 * box from displayImageView. Taps reach the subclass through the abstract onItemClick with the row
 * position.
 */
package net.telvonix.speechrecognition.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.telvonix.platform.R;
import net.telvonix.provider.lkiconfont.LkIconFontIcons;
import net.telvonix.provider.lkiconfont.LkIconFontModule;
import net.telvonix.provider.tools.device.PixelUtils;
import net.telvonix.provider.tools.safe.CryptoUtil;
import net.telvonix.speechrecognition.RecognitionListType;
import net.telvonix.speechrecognition.bean.RouteResultBean;
import net.telvonix.speechrecognition.databinding.ItemEmptyBinding;
import net.telvonix.speechrecognition.databinding.ItemRecentSearchBinding;
import net.telvonix.speechrecognition.databinding.ItemRecognitionResultListBinding;

public abstract class ReconnitionResultListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<RouteResultBean> data;
    /**
     * Fixed for the adapter's lifetime; both onCreateViewHolder and onBindViewHolder switch on it,
     * which is what keeps each holder cast in binding consistent with the holder that was created.
     */
    private RecognitionListType type;

    public ReconnitionResultListAdapter(Context context, RecognitionListType recognitionListType) {
        this.context = context;
        this.type = recognitionListType;
    }

    /**
     * Keeps the caller's list reference and redraws every row; before the first call getItemCount
     * reports 0, so no bind reads a null list.
     */
    public void setData(List<RouteResultBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (type) {
            case result:
                return new RecognitionResultHolder(
                        ItemRecognitionResultListBinding.inflate(LayoutInflater.from(context), parent, false).getRoot());
            case recent:
                return new RecentSearchHolder(ItemRecentSearchBinding.inflate(LayoutInflater.from(context), parent, false).getRoot());
            case empty:
                return new EmptyHolder(ItemEmptyBinding.inflate(LayoutInflater.from(context), parent, false).getRoot());
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (type) {
            case result:
                RecognitionResultHolder resultHolder = (RecognitionResultHolder) holder;
                resultHolder.binding.tvRecognitionResult.setText(data.get(position).getOperateDsc());
                resultHolder.binding.tvKeyWord.setText(data.get(position).getObjectKeyword());
                resultHolder.binding.rlImage.setBackgroundColor(Color.WHITE);
                // rlImage is first set white, then displayImageView replaces that background with
                // its rounded coloured shape.
                displayImageView(resultHolder.binding.rlImage, data.get(position));
                resultHolder.binding.rlItem.setOnClickListener(v -> {
                    onItemClick(position);
                });
                LkIconFontModule.setIconText(context, resultHolder.binding.tvEnter, LkIconFontIcons.arrow_r);
                // The divider is hidden only under the last row, e.g. with 3 rows positions 0 and
                // 1 show it and 2 does not; both branches are needed because a recycled holder
                // keeps its old visibility.
                if (position == data.size() - 1) {
                    resultHolder.binding.viewSplitLine.setVisibility(View.GONE);
                } else {
                    resultHolder.binding.viewSplitLine.setVisibility(View.VISIBLE);
                }
                break;
            case recent:
                RecentSearchHolder recentSearchHolder = (RecentSearchHolder) holder;
                recentSearchHolder.binding.tvRecentSearch.setText(data.get(position).getOperateDsc());
                recentSearchHolder.binding.tvRecentSearch.setOnClickListener(v -> {
                    onItemClick(position);
                });
                break;
            case empty:
                EmptyHolder emptyHolder = (EmptyHolder) holder;
                // Empty mode still takes its message from a row's operateDsc, so the caller must
                // supply at least one bean for any text to appear.
                emptyHolder.binding.tvEmpty.setText(data.get(position).getOperateDsc());
        }
    }

    /**
     * 显示图标
     */
    public void displayImageView(ViewGroup viewGroup, RouteResultBean bean) {
        Context context = viewGroup.getContext();

        GradientDrawable shape = new GradientDrawable();
        // Uses a fixed fallback colour when iconBack is empty; a non-empty value must be a colour
        // string that Color.parseColor accepts.
        shape.setColor(Color.parseColor(TextUtils.isEmpty(bean.getIconBack()) ? "#e8951E" : bean.getIconBack()));
        shape.setCornerRadius(PixelUtils.dp2px(5));
        viewGroup.setBackground(shape);

        // Holders are recycled, so an icon added by an earlier bind is found by its tag and
        // removed first; otherwise each rebind would stack another TextView.
        View previousIcon = viewGroup.findViewWithTag("web_model_icon");
        if (previousIcon != null) {
            viewGroup.removeView(previousIcon);
        }
        TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.text_web_model_icon, viewGroup, false);
        textView.setTag("web_model_icon");
        viewGroup.addView(textView);
        try {
            // A missing iconSht is replaced by a default hex code, written back into the bean
            // itself.
            if (TextUtils.isEmpty(bean.getIconSht())) {
                bean.setIconSht("e8a4");
            }
            byte[] icon;
            String colr = null;
            // iconSht is a hex code optionally followed by '@' and a style marker; the part before
            // '@' is decoded to bytes and then to the single character the icon font draws.
            if (bean.getIconSht().contains("@")) {
                icon = CryptoUtil.fromHex(bean.getIconSht().split("@")[0]);
                colr = bean.getIconSht().split("@")[1];
            } else {
                icon = CryptoUtil.fromHex(bean.getIconSht());
            }
            char iconChar = CryptoUtil.byte2char(icon);
            // The marker "lui-colr" selects setIconText3 only on Android Q (API 29) or later; any
            // other marker, no marker, or an older device uses setIconText2.
            if (TextUtils.equals("lui-colr", colr) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                LkIconFontModule.setIconText3(context, textView, iconChar);
            } else {
                LkIconFontModule.setIconText2(context, textView, iconChar);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Invoked from result and recent rows with the position captured at bind time; empty rows
     * register no click.
     */
    public abstract void onItemClick(int position);

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    class RecognitionResultHolder extends RecyclerView.ViewHolder {

        private ItemRecognitionResultListBinding binding;

        public RecognitionResultHolder(@NonNull View itemView) {
            super(itemView);
            binding = ItemRecognitionResultListBinding.bind(itemView);
        }
    }

    class RecentSearchHolder extends RecyclerView.ViewHolder {

        private ItemRecentSearchBinding binding;

        public RecentSearchHolder(@NonNull View itemView) {
            super(itemView);
            binding = ItemRecentSearchBinding.bind(itemView);
        }
    }

    class EmptyHolder extends RecyclerView.ViewHolder {

        private ItemEmptyBinding binding;

        public EmptyHolder(@NonNull View itemView) {
            super(itemView);
            binding = ItemEmptyBinding.bind(itemView);
        }
    }
}
