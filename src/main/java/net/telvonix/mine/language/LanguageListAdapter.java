/*
 * Recycler adapter for the language list. Each row shows a language description and a check icon,
 * coloured with the theme colour when the row's id equals landId and with the panel colour
 * otherwise. Clicking a row passes its position to the abstract onImageClick, which subclasses
 * implement to change the selection.
 */
package net.telvonix.mine.language;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import net.telvonix.mine.R;
import net.telvonix.platform.entity.language.LanguageType;
import net.telvonix.provider.lkiconfont.LkIconFontIcons;
import net.telvonix.provider.lkiconfont.LkIconFontModule;
import net.telvonix.provider.theme.ThemeUtil;
import net.telvonix.widget.recycler.BaseRecyclerAdapter;
import net.telvonix.widget.recycler.BaseRecyclerVH;

public abstract class LanguageListAdapter extends BaseRecyclerAdapter<LanguageType, LanguageListAdapter.ViewHolder> {
    /**
     * Empty until setLandId is called, so at first no row normally matches; setLandId does not
     * refresh the rows, so the caller must notify the adapter.
     */
    private String landId="";

    public LanguageListAdapter(Context context) {
        super(context);
    }

    public void setLandId(String landId) {
        this.landId = landId;
    }

    @Override
    public LanguageListAdapter.ViewHolder generateViewHolder(ViewGroup parent, int viewType) {
        return new LanguageListAdapter.ViewHolder(parent, R.layout.layout_language_list_item);
    }

    class ViewHolder extends BaseRecyclerVH<LanguageType> {
        private TextView language_name;
        private TextView icon;

        public ViewHolder(ViewGroup parent, int itemLayoutId) {
            super(parent, itemLayoutId);
            language_name = itemView.findViewById(R.id.language_name);
            icon = itemView.findViewById(R.id.icon);
            // The icon glyph is set once per holder; binding changes only its colour.
            LkIconFontModule.setIconText(icon.getContext(), icon, LkIconFontIcons.Choose);
        }

        @Override
        public void bindVH(final Context context, LanguageType data, final int position) {
            language_name.setText(data.getDesc());
            int color_id = TextUtils.equals(data.getLanId(), landId) ? ThemeUtil.getCheckTheme().getColorRes() : net.telvonix.provider.R.color.panel;
            icon.setTextColor(context.getResources().getColor(color_id));
            // The position is captured at bind time, and the listener is replaced on every bind,
            // so a recycled row reports its current position.
            itemView.setOnClickListener(v -> onImageClick(position));
        }

    }

    public abstract void onImageClick(int position);
}
