/*
 * Builds its layout in code: a header with Save, the grid of my modules and the catalogue list,
 * weighted 1 to 2. The grid adapter shares myModules and the list adapter shares allModules by
 * reference, so edits go straight to the lists. refresh then recomputes each catalogue item's
 * isSelected flag and redraws both views. Data comes from WorkViewModel's LiveData after onFresh.
 */
package net.telvonix.work.anchors;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.greenrobot.event.EventBus;
import net.telvonix.platform.BaseApplication;
import net.telvonix.provider.base.BaseActivity;
import net.telvonix.widget.HeaderLayout;
import net.telvonix.work.R;
import net.telvonix.work.anchors.adapter.MyToolsGVHeaderAdapter;
import net.telvonix.work.anchors.adapter.MyToolsRecycleAdapter;
import net.telvonix.work.anchors.event.ModulesChangeEvent;
import net.telvonix.work.anchors.handygridview.HandyGridView;
import net.telvonix.work.anchors.model.ItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits "my modules": the user's modules in a grid (drag to reorder, tap to remove) above the
 * whole catalogue (tap a module to add or remove it). Save stores the ids in the grid's order
 * through {@link WorkViewModel#updateMyModules(List)}.
 */
public class RecyEditActivity extends BaseActivity {
    private final List<ItemModel> myModules = new ArrayList<>();
    private final List<RecycleItemModel> allModules = new ArrayList<>();
    private MyToolsGVHeaderAdapter myAdapter;
    private MyToolsRecycleAdapter allAdapter;
    private WorkViewModel workViewModel;
    /**
     * Set after the first my-modules list arrives; later emissions are ignored.
     */
    private boolean myModulesLoaded;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        HeaderLayout header = new HeaderLayout(this);
        header.setTitle(R.string.edit);
        header.setMenuDesc(R.string.save);
        header.setOnMenuClickListener(v -> save());
        root.addView(header);

        HandyGridView grid = new HandyGridView(this);
        grid.setNumColumns(4);
        myAdapter = new MyToolsGVHeaderAdapter(this, myModules);
        myAdapter.setInEditMode(true);
        grid.setAdapter(myAdapter);
        // A long press starts a drag; the grid adapter moves the module within myModules.
        grid.setMode(HandyGridView.MODE.LONG_PRESS);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            // Placeholders and out-of-range positions are fixed and cannot be removed by a tap.
            if (!myAdapter.isFixed(position)) {
                myModules.remove(position);
                refresh();
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        allAdapter = new MyToolsRecycleAdapter(this, allModules);
        allAdapter.setWheShowIcon(true);
        // The tile and its corner mark both toggle, so either tap adds or removes the module.
        allAdapter.setOnRecycleAdapterListener(new MyToolsRecycleAdapter.OnRecycleAdapterListener() {
            @Override
            public void onRecycleItem(int recyclePosition, int gvPosition) {
                toggle(recyclePosition, gvPosition);
            }

            @Override
            public void onRecycleItemClick(int recyclePosition, int gvPosition) {
                toggle(recyclePosition, gvPosition);
            }

            @Override
            public void onRecycleItemLongClick() {
            }
        });
        list.setAdapter(allAdapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 2));
        setContentView(root);

        workViewModel = BaseApplication.getRepoViewModel(this, WorkViewModel.class);
        // Only the first list of my modules is taken, so later emissions don't undo the edits.
        workViewModel.myModulesLiveData.observe(this, items -> {
            if (myModulesLoaded) {
                return;
            }
            myModulesLoaded = true;
            myModules.clear();
            for (ItemModel item : items) {
                // Placeholder entries are dropped, so the edited list holds only real modules.
                if (!item.isPlaceholder) {
                    myModules.add(item);
                }
            }
            refresh();
        });
        workViewModel.allModulesLiveData.observe(this, sections -> {
            allModules.clear();
            // The catalogue is replaced on each emission. refresh re-marks it against the current
            // myModules so edits stay visible.
            allModules.addAll(sections);
            refresh();
        });
        // Starts the load that feeds both observers.
        workViewModel.onFresh();
    }

    /** Adds the catalogue module to my modules, or removes it when it is already there. */
    void toggle(int section, int position) {
        // section picks the catalogue row and position the tile within it.
        ItemModel item = allModules.get(section).modelList.get(position);
        // remove and contains use ItemModel.equals, so whether a catalogue item matches one of my
        // modules depends on that method. When nothing is removed, a new ItemModel is built from
        // the module rather than sharing the catalogue object.
        if (!myModules.remove(item)) {
            myModules.add(new ItemModel(item.moduleItem));
        }
        refresh();
    }

    private void refresh() {
        for (RecycleItemModel section : allModules) {
            for (ItemModel item : section.modelList) {
                // isSelected decides whether the catalogue tile shows its "−" or "+" mark.
                item.isSelected = myModules.contains(item);
            }
        }
        myAdapter.notifyDataSetChanged();
        allAdapter.notifyDataSetChanged();
    }

    private void save() {
        // Passes a copy in the grid's current order.
        workViewModel.updateMyModules(new ArrayList<>(myModules));
        // Tells ModulesChangeEvent subscribers that the modules changed; the activity then closes.
        EventBus.getDefault().post(new ModulesChangeEvent());
        finish();
    }
}
