/*
 * Builds and shows a popup menu over an Activity. A caller gets a builder from with(), chains
 * setters that each return the same instance, then calls create() or a show method; create()
 * returns a SimplePopupWindow, an inner class that reads the builder's fields. Size, custom
 * content view and background are read when the popup is built. Dimming, gravity, text style, the
 * item list and the click listener are read later, at show, bind or click time, so changing them
 * after create() still takes effect. Without a custom content view, the menu is a ListView backed
 * by MenuAdapter over the items built by setMenus.
 */
package net.telvonix.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 公共菜单
 * 1、显示在指定View的下面或者指定位置
 * 2、设置显示区域的宽和高
 * 3、设置对齐方式
 * 4、设置菜单数据
 * 5、添加菜单点击回调
 */
/**
 * 菜单助手类
 */
public class MenuHelper {
    private final Activity activity;
    //菜单的宽
    private int width;
    //菜单的高
    private int height;
    //显示位置
    private int locGravity;
    //菜单内容的对齐方式
    private int innerGravity;
    /**
     * When alphaEnabled is true, showing the popup sets the whole Activity window's alpha to alpha
     * (0.6 by default), and dismissing it sets the alpha back to 1.0.
     */
    private boolean alphaEnabled;
    private float alpha;
    //放菜单的容器
    private View contentView;
    //菜单的背景
    private Drawable menuBgDrawable;
    //默认的菜单数据
    private List<CommonMenuItem> commonMenuItems;
    //菜单项字体颜色
    private int textColor = 0;
    //菜单项字体大小
    private int textSize = 14;
    //菜单项点击事件
    private MenuItemClickListener menuItemClickListener;

    private MenuHelper(Activity activity) {
        alpha = 0.6f;
        this.activity = activity;
        width = ViewGroup.LayoutParams.WRAP_CONTENT;
        height = ViewGroup.LayoutParams.WRAP_CONTENT;
        locGravity = Gravity.NO_GRAVITY;
        innerGravity = Gravity.CENTER_VERTICAL;
        // 默认背景
        menuBgDrawable = activity.getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
        commonMenuItems =  new ArrayList<>();
    }

    public static MenuHelper with(Activity activity) {
        return new MenuHelper(activity);
    }

    /**
     * Width and height go to the PopupWindow as given, so they may be pixel sizes or the
     * LayoutParams constants WRAP_CONTENT and MATCH_PARENT.
     */
    public MenuHelper setWidth(int width) {
        this.width = width;
        return this;
    }

    public MenuHelper setHeight(int height) {
        this.height = height;
        return this;
    }

    /**
     * Used only by showAtLocation, as the gravity within the parent view's window, with zero
     * offsets.
     */
    public MenuHelper setLocGravity(int locGravity) {
        this.locGravity = locGravity;
        return this;
    }

    public MenuHelper setInnerGravity(int innerGravity) {
        this.innerGravity = innerGravity;
        return this;
    }

    public MenuHelper setAlpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    public MenuHelper alphaEnabled(boolean enabled) {
        alphaEnabled = enabled;
        return this;
    }

    public MenuHelper setMenuBgDrawable(Drawable menuBgDrawable) {
        this.menuBgDrawable = menuBgDrawable;
        return this;
    }

    /**
     * 添加菜单数据
     *
     * @param menusTxt 菜单显示内容
     * @return
     */
    public MenuHelper setMenus(List<? extends CharSequence> menusTxt) {
        generateMenu(menusTxt, null);
        return this;
    }

    /**
     * 添加带图标的的菜单
     *
     * @param menusTxt
     * @param iconIds
     * @return
     */
    public MenuHelper setMenus(List<? extends CharSequence> menusTxt, List<Integer> iconIds) {
        generateMenu(menusTxt, iconIds);
        return this;
    }

    public MenuHelper setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public MenuHelper setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    /**
     * A custom content view replaces the built-in list, so the menu items, background, text
     * settings and item click listener are not applied to it.
     */
    public MenuHelper setContentView(View contentView) {
        this.contentView = contentView;
        return this;
    }

    public MenuHelper setMenuItemClickListener(MenuItemClickListener listener) {
        menuItemClickListener = listener;
        return this;
    }

    /**
     * Each call builds a new popup from the current builder state; the two show methods below
     * create one and show it in a single step.
     */
    public SimplePopupWindow create() {
        return new SimplePopupWindow();
    }

    public void showAsDropDown(View anchorView) {
        create().showAsDropDown(anchorView);
    }

    public void showAtLocation(View parentView) {
        create().showAtLocation(parentView);
    }

    /**
     * 调用弹出底部菜单，一般作用整个Activity底部弹出菜单
     */
    public static void showSimpleBottomPopup(Activity activity, List<String> menuContents, MenuItemClickListener callBack, View anchorView) {
        // The result is a full-width menu at the bottom of the window with the default 0.6
        // dimming; anchorView supplies the window to attach to and is passed back to the callback.
        MenuHelper.with(activity).alphaEnabled(true).setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setLocGravity(Gravity.BOTTOM).setMenus(menuContents).setMenuItemClickListener(callBack)
                .showAtLocation(anchorView);
    }

    /**
     * #数据包装、转换
     * 将菜单数据转换成对应的菜单项
     *
     * @param menusTxt
     * @param iconIds
     */
    private void generateMenu(List<? extends CharSequence> menusTxt, List<Integer> iconIds) {
        // Null or empty input returns before clearing, so any items set earlier stay in place.
        if (menusTxt == null || menusTxt.size() == 0)
            return;
        commonMenuItems.clear();
        CommonMenuItem menuItem;
        if (iconIds == null) {
            for (int i = 0; i < menusTxt.size(); i++) {
                menuItem = new CommonMenuItem(menusTxt.get(i));
                commonMenuItems.add(menuItem);
            }
        } else {
            int iconSize = iconIds.size();
            // With fewer icons than titles, every item is still marked withIcon, but items past
            // the icon list keep icon 0: three titles and two icons give icons to items 0 and 1
            // only.
            if (iconSize < menusTxt.size()) {
                for (int j = 0; j < menusTxt.size(); j++) {
                    menuItem = new CommonMenuItem(menusTxt.get(j));
                    menuItem.withIcon = true;
                    if (j < iconSize) {
                        menuItem.icon = iconIds.get(j);
                    }
                    commonMenuItems.add(menuItem);
                }
            } else {
                // With at least as many icons as titles, the extra icons are ignored.
                for (int j = 0; j < menusTxt.size(); j++) {
                    menuItem = new CommonMenuItem(menusTxt.get(j));
                    menuItem.withIcon = true;
                    menuItem.icon = iconIds.get(j);
                    commonMenuItems.add(menuItem);
                }
            }
        }
    }

    private void changeWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // 如果设置窗口Alpha值大于或等于1.0f，则又恢复原窗口显示效果了
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    //作为总控制器，进行对popupWindow进行控制，显示或隐藏
    public class SimplePopupWindow {
        PopupWindow popupWindow;
        View anchorView;

        public SimplePopupWindow() {
            if (contentView != null) {
                popupWindow = new PopupWindow(contentView, width, height);
            } else {
                //当用户没有定制popwindow布局时候，默认进行自动构造一个
                ListView listView = new ListView(activity);
                listView.setBackgroundDrawable(menuBgDrawable);// 设置菜单的背景
                listView.setAdapter(new MenuAdapter());// 设置菜单项列表
                popupWindow = new PopupWindow(listView, width, height);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (menuItemClickListener != null) {
                            // The callback gets the view from the last show call and the clicked
                            // position, which is the index in the list given to setMenus; the
                            // popup then closes.
                            menuItemClickListener.onMenuClicked(anchorView, position);
                        }
                        popupWindow.dismiss();
                    }
                });
            }
            popupWindow.setBackgroundDrawable(new ColorDrawable());// 设置背景透明，才能隐藏
            popupWindow.setOutsideTouchable(true); // 设置外部可触摸
            popupWindow.setFocusable(true);// 设置可获取焦点
            // Restoring the window alpha here covers each way the popup closes, whether by item
            // click, outside touch or close().
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (alphaEnabled) {
                        changeWindowAlpha(1.0f);
                    }
                }
            });
        }

        /**
         * 弹出位置设置锚点UI上
         *
         * @param anchorView
         */
        public void showAsDropDown(View anchorView) {
            // Only the default WRAP_CONTENT width is replaced with the anchor's width, so the
            // drop-down matches the anchor; an explicit width is kept.
            if (width == ViewGroup.LayoutParams.WRAP_CONTENT)
                popupWindow.setWidth(anchorView.getWidth());// 设置宽度和锚点控件一样
            if (alphaEnabled) {
                changeWindowAlpha(alpha);
            }
            this.anchorView = anchorView;
            popupWindow.showAsDropDown(anchorView);
        }

        /**
         * 弹出位置设置在目标View或者目标view的父控件的特定位置
         *
         * @param parentView
         */
        public void showAtLocation(View parentView) {
            if (alphaEnabled) {
                changeWindowAlpha(alpha);
            }
            anchorView = parentView;
            popupWindow.showAtLocation(parentView, locGravity, 0, 0);
        }

        public void close() {
            if (popupWindow != null) popupWindow.dismiss();
        }
    }

    /**
     * 菜单项点击回调
     */
    public interface MenuItemClickListener {
        void onMenuClicked(View anchorView, int pos);
    }

    /**
     * ==============菜单项组件===================
     */
    private class MenuViewHolder {
        View itemView;

        public MenuViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    private class IconTextViewHolder extends MenuViewHolder {
        LinearLayout rootLayout;
        ImageView itemIcon;
        TextView itemTxt;

        public IconTextViewHolder(View itemView) {
            super(itemView);
            rootLayout = (LinearLayout) itemView.findViewById(net.telvonix.provider.R.id.common_menu_root);
            itemIcon = (ImageView) itemView.findViewById(net.telvonix.provider.R.id.common_menu_item_icon);
            itemTxt = (TextView) itemView.findViewById(net.telvonix.provider.R.id.common_menu_item_text);
            // The holder stores itself as the row's tag, so getView can reuse it for recycled
            // rows.
            itemView.setTag(this); // Tag自身
        }
    }

    private class MenuAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return commonMenuItems == null ? 0 : commonMenuItems.size();
        }

        @Override
        public CommonMenuItem getItem(int position) {
            return commonMenuItems == null ? null : commonMenuItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            IconTextViewHolder holder;
            // Rows are inflated once and then recycled; each recycled row carries a holder tag
            // because every row is created in this branch.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(net.telvonix.provider.R.layout.common_ictxt_menu_item, parent, false);
                holder = new IconTextViewHolder(convertView);
            } else {
                holder = (IconTextViewHolder) convertView.getTag();
            }
            bindViewHolder(holder, position);
            return convertView;
        }

        private void bindViewHolder(IconTextViewHolder holder, int position) {
            // Every field is rebound on each call, because a recycled row still shows the previous
            // item's values.
            holder.rootLayout.setGravity(innerGravity);
            CommonMenuItem menuItem = getItem(position);
            holder.itemIcon.setVisibility(menuItem.withIcon ? View.VISIBLE : View.GONE);
            holder.itemIcon.setImageResource(menuItem.icon);
            holder.itemTxt.setText(menuItem.title);
            if (textColor != 0) {
                // textColor is treated as a color resource id, not a color value, and is applied
                // only when nonzero; otherwise the layout's color stays.
                holder.itemTxt.setTextColor(activity.getResources().getColor(textColor));
            }
            // The int goes to TextView.setTextSize(float), so it is in sp: the default 14 means 14
            // sp.
            holder.itemTxt.setTextSize(textSize);
        }
    }

    /**
     * A menu entry built by generateMenu: icon is a drawable resource id, 0 when none was given,
     * and withIcon decides whether the image is shown.
     */
    class CommonMenuItem {
        int icon;
        CharSequence title;
        boolean withIcon;

        public CommonMenuItem(CharSequence title) {
            this.title = title;
        }
    }
}
