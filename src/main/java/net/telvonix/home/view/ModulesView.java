/*
 * Shows the user's modules as TagItemView tiles, each a quarter of the screen wide. The first four
 * tiles go in the first row and all the rest in the second. setModuleViewData rebuilds both rows
 * on each call and appends a placeholder "more" tile when the list is not empty. Taps go through
 * ModuleItemClickListener to the ModulesViewListener set by the caller.
 */
package net.telvonix.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.List;

import net.telvonix.home.R;
import net.telvonix.platform.bean.IModel;
import net.telvonix.provider.tools.ui.ScreenUtils;
import net.telvonix.work.anchors.edit_header.TagItemView;
import net.telvonix.work.anchors.model.DefaultMoreModel;
import net.telvonix.work.anchors.model.ItemModel;

public class ModulesView extends FrameLayout {


    private LinearLayout my_modules_container;
    private LinearLayout my_modules_container2;

    public ModulesView(Context context) {
        this(context, null);
    }

    public ModulesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ModulesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (isInEditMode()) {
            return;
        }
        LayoutInflater.from(getContext()).inflate(R.layout.layout_modules, this, true);
        initModules();
    }


    private void initModules() {
        my_modules_container = findViewById(R.id.my_modules_container);
        my_modules_container2 = findViewById(R.id.my_modules_container2);
    }

    /**
     * The placeholder is appended to the caller's own list, which therefore grows by one. For
     * example, 6 modules become 7 tiles: indices 0 to 3 fill the first row and 4 to 6 the second,
     * which is shown because the size exceeds 4. An empty list adds no placeholder and hides both
     * rows.
     */
    public void setModuleViewData(List<ItemModel> moduleItems) {
        // 添加更多的占位按钮
        Log.d("abc", "setModuleViewData " + moduleItems.size());
        if (moduleItems.size() > 0) {
            ItemModel placeholderItem = new ItemModel(new DefaultMoreModel());
            placeholderItem.isPlaceholder = true;
            moduleItems.add(placeholderItem);
        }

        // Clearing both rows first keeps repeated calls from stacking tiles.
        my_modules_container.removeAllViews();
        my_modules_container2.removeAllViews();

        my_modules_container.setVisibility(moduleItems.size() > 0 ? View.VISIBLE : View.GONE);
        my_modules_container2.setVisibility(moduleItems.size() > 4 ? View.VISIBLE : View.GONE);
        for (int i = 0; i < moduleItems.size(); i++) {
            TagItemView myModulesItem = new TagItemView(getContext());
            myModulesItem.setViewNoElevationFrame();
            setModuleViewData(myModulesItem, moduleItems.get(i));
            LinearLayout container = i < 4 ? my_modules_container : my_modules_container2;
            container.addView(myModulesItem);

        }
    }

    /**
     * Hides the delete icon, clears the image background and binds the item's name and moduleItem.
     * It sets the width to a quarter of the screen width; a 1080px screen gives 270px per tile.
     */
    private void setModuleViewData(TagItemView myModulesItem, ItemModel itemModel) {
        myModulesItem.showDeleteIcon(false);

        myModulesItem.findViewById(R.id.rl_image).setBackgroundResource(android.R.color.transparent);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        param.width = ScreenUtils.getScreenWidth(getContext()) / 4;
        myModulesItem.setLayoutParams(param);

        myModulesItem.setData(itemModel.name, itemModel.moduleItem, true, true);
        myModulesItem.setOnClickListener(new ModuleItemClickListener(ModulesView.this, itemModel));
    }

    /**
     * Package-private so ModuleItemClickListener can read it at click time; when it is null, taps
     * do nothing.
     */
    ModulesViewListener listener;

    public ModulesViewListener getListener() {
        return listener;
    }

    public void setListener(ModulesViewListener listener) {
        this.listener = listener;
    }

    /**
     * onMoreModuleClick fires for the placeholder tile and startActivityWithUrl for every other
     * tile.
     */
    public static interface ModulesViewListener {
        void onMoreModuleClick();

        void startActivityWithUrl(IModel moduleItem);
    }
}
