/*
 * Adapts a list of ThemeItem to rows showing the theme name and a check icon from the icon font,
 * and colors only the icon of the row at currThemePos with that theme's color. Row taps go to the
 * abstract onImageClick. The owner decides what a tap does, and it must call setCurrThemePos and
 * refresh the list to move the highlight.
 */
package net.telvonix.mine.theme;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import net.telvonix.mine.R;
import net.telvonix.provider.lkiconfont.LkIconFontIcons;
import net.telvonix.provider.lkiconfont.LkIconFontModule;
import net.telvonix.provider.theme.ThemeItem;
import net.telvonix.widget.recycler.BaseRecyclerAdapter;
import net.telvonix.widget.recycler.BaseRecyclerVH;

public abstract class ThemeListAdapter extends BaseRecyclerAdapter<ThemeItem, ThemeListAdapter.ViewHolder> {

    /**
     * Starts at 0, so the first row is highlighted until setCurrThemePos is called.
     */
    private int currThemePos = 0;

    public ThemeListAdapter(Context context) {
        super(context);
    }

    public void setCurrThemePos(int currThemePos) {
        this.currThemePos = currThemePos;
    }

    @Override
    public ViewHolder generateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(viewGroup, R.layout.layout_theme_list_item);
    }

    class ViewHolder extends BaseRecyclerVH<ThemeItem> {

        private TextView theme_name;
        private TextView icon;

        public ViewHolder(ViewGroup viewGroup, int layoutId) {
            super(viewGroup, layoutId);
            theme_name = (TextView) itemView.findViewById(R.id.theme_name);
            icon = (TextView) itemView.findViewById(R.id.icon);
            LkIconFontModule.setIconText(icon.getContext(), icon, LkIconFontIcons.Choose);
        }

        @Override
        public void bindVH(Context context, ThemeItem data, int p) {
            theme_name.setText(data.getThemeName());
            // With currThemePos 2, row 2's icon gets item 2's color and every other row gets the
            // panel color.
            int colorRes = currThemePos == p ? getData().get(p).getColorRes() : net.telvonix.provider.R.color.panel;
            icon.setTextColor(context.getResources().getColor(colorRes));
            // The listener is replaced on every bind, so it reports the position bound last.
            itemView.setOnClickListener(v -> ThemeListAdapter.this.onImageClick(p));
        }

    }

    public abstract void onImageClick(int position);
}
