/*
 * Binds a mixed list of section labels, transfer entries and placeholders to three row layouts,
 * choosing the layout by each element's runtime type. setLoadList records the in-progress entries
 * and whether every one of them is downloading; the label row's pause/start-all button reads that
 * flag and drives controlAllLoad. Entry rows show progress or the final result, and taps start,
 * stop, retry or open the file through NetfileManager. When hosted by UpDownListActivity outside
 * normal mode, rows instead toggle ids in the activity's checkIds and report each change to its
 * listener.
 */
package net.telvonix.document.up_down;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.joanzapata.iconify.widget.IconTextView;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import net.telvonix.document.R;
import net.telvonix.document.bean.DocumentListResp;
import net.telvonix.platform.netfile.core.NetfileManager;
import net.telvonix.platform.netfile.entity.FileUpDownState;
import net.telvonix.platform.netfile.entity.NetFileEntity;
import net.telvonix.provider.adapter.BaseAdapterHelper;
import net.telvonix.provider.lkiconfont.LkIconFontIcons;
import net.telvonix.provider.lkiconfont.LkIconFontModule;
import net.telvonix.provider.theme.ThemeUtil;
import net.telvonix.provider.tools.device.PixelUtils;
import net.telvonix.provider.tools.storage.FileExtUtil;
import net.telvonix.provider.tools.storage.FileUtil;
import net.telvonix.provider.tools.storage.OpenFileHelper;
import net.telvonix.widget.CircleView;
import net.telvonix.widget.popupwindow.BottomPopupItemClickListener;
import net.telvonix.widget.popupwindow.BottomPopupWindow;

public class UpDownListAdapter extends BaseAdapter {
    /**
     * The same list object the fragment clears and refills in setData, so its order defines the
     * sections on screen.
     */
    private List<Object> list;
    Context context;

    /**
     * These values must stay within 0 to getViewTypeCount() - 1, or ListView cannot recycle rows
     * by type.
     */
    private int TYPE_LABEL = 0;
    private int TYPE_ITEM = 1;
    private int TYPE_EMPTY = 2;

    /**
     * Stays null until setLoadList runs, and controlAllLoad does nothing while it is null.
     */
    private List<NetFileEntity> loadList;
    /**
     * True only when every entry in loadList is downloading; an empty loadList leaves it true.
     */
    boolean allRun;

    public UpDownListAdapter(Context context, List<Object> list) {
        this.list = list;
        this.context = context;
    }

    /**
     * loadList must not be null, because the loop dereferences it. Example: states downloading and
     * waiting make allRun false, so the label button offers start-all.
     */
    public void setLoadList(List<NetFileEntity> loadList) {
        this.loadList = loadList;
        allRun = true;
        for (NetFileEntity l : loadList) {
            // state 2: transfer running
            if (l.state != FileUpDownState.STATE_DOWNLOADING) {
                allRun = false;
                break;
            }
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the three type constants, so a recycled convertView is only reused for a row of
        // the same kind.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Any element that is neither a String nor a NetFileEntity falls through to the empty
        // layout.
        if (list.get(position) instanceof String)
            return TYPE_LABEL;
        else if (list.get(position) instanceof NetFileEntity)
            return TYPE_ITEM;
        else
            return TYPE_EMPTY;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == TYPE_LABEL)
            return getLabelView(position, convertView, parent);
        else if (getItemViewType(position) == TYPE_ITEM)
            return getItemView(position, convertView, parent);
        else
            return getEmptyView(position, convertView, parent);
    }

    /**
     * The stop button appears only on labels whose text contains the R.string.process string. A
     * tap pauses everything when allRun is true and starts everything otherwise. The button text
     * is read at bind time, so it changes only after setLoadList runs and the row is rebound.
     */
    public View getLabelView(int position, View convertView, ViewGroup parent) {
        BaseAdapterHelper helper = BaseAdapterHelper.get(context, convertView, parent, R.layout.layout_up_down_list_label);
        String label = (String) list.get(position);
        helper.setText(R.id.text_label, label)
                .setVisible(R.id.button_stop, label.contains(context.getString(R.string.process)))
                .setText(R.id.button_stop, allRun ? context.getString(R.string.pause_all) : context.getString(R.string.start_all))
                .setOnClickListener(R.id.button_stop, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        controlAllLoad(!allRun);
                    }
                });
        return helper.getView();
    }

    public View getEmptyView(int position, View convertView, ViewGroup parent) {
        BaseAdapterHelper helper = BaseAdapterHelper.get(context, convertView, parent, R.layout.iempty_view);
        // Forces a fixed 150dp height on the recycled view's own layout params.
        helper.getView().getLayoutParams().height = PixelUtils.dp2px(150f);
        helper.getView().setBackgroundColor(Color.WHITE);
        return helper.getView();
    }

    public View getItemView(int position, View convertView, ViewGroup parent) {
        BaseAdapterHelper helper = BaseAdapterHelper.get(context, convertView, parent, R.layout.layout_up_down_list_item);
        final NetFileEntity netFileEntity = (NetFileEntity) list.get(position);
        // Converted only to get the display name, date and size strings.
        DocumentListResp.RowsBean fileEntity = DocumentListResp.RowsBean.toFileEntiry(netFileEntity);
        helper.setImageResource(R.id.icon, FileExtUtil.getExtIcon(FileUtil.getExt(fileEntity.getOnlyFileNam())));
        helper.setText(R.id.title, fileEntity.getOnlyFileNam());
        if (UpDownListActivity.isLoading(netFileEntity.state)) {
            // Captured at bind time, so a tap chooses stop or start from the state as it was when
            // the row was drawn.
            final boolean isDownloading = netFileEntity.state == FileUpDownState.STATE_DOWNLOADING;
            helper.setText(R.id.size, FileUtil.getSize(netFileEntity.downlength) + "/" + FileUtil.getSize(netFileEntity.totallength));
            helper.setText(R.id.date, null);
            helper.setVisible(R.id.state_icon, true);
            helper.setVisible(R.id.circleView, true);
            helper.setVisible(R.id.check_icon, false);
            // Stays 0 for any loading state other than the three handled below.
            int res = 0;
            switch (netFileEntity.state) {
                case FileUpDownState.STATE_DOWNLOADING:
                    res = R.drawable.updown_list_stop;
                    break;
                case FileUpDownState.STATE_SUSPEND:
                    res = R.drawable.updown_list_download;
                    break;
                case FileUpDownState.STATE_WATTING:
                    res = R.drawable.download_wait;
                    break;
            }
            helper.setImageResource(R.id.state_icon, res);
            ((CircleView) helper.getView(R.id.circleView)).setProgress((netFileEntity.totallength == 0 ? 0f : netFileEntity.downlength * 100f / netFileEntity.totallength));
            helper.getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isDownloading)
                        NetfileManager.getInstance(context).stopDownload(netFileEntity);
                    else
                        NetfileManager.getInstance(context).startDownload(netFileEntity, false);
                }
            });
        } else {
            // Outside the loading states, only STATE_SUCCESS opens the file; every other state is
            // shown as failed.
            helper.setText(R.id.date, fileEntity.getFileDtm());
            helper.setText(R.id.size, fileEntity.getSize());
            helper.setVisible(R.id.state_icon, true);
            helper.setVisible(R.id.circleView, false);
            helper.setVisible(R.id.check_icon, false);
            // state 6: transfer finished
            if (netFileEntity.state == FileUpDownState.STATE_SUCCESS) {
                helper.setImageResource(R.id.state_icon, R.drawable.download_open);
                helper.getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OpenFileHelper.openFile(new File(netFileEntity.localfile), context);
                    }
                });
            } else {
                helper.setImageResource(R.id.state_icon, R.drawable.download_fail);
                // Retries pass true as the second argument, whereas the start calls in the loading
                // branch and controlAllLoad pass false.
                helper.getView().setOnClickListener(view -> NetfileManager.getInstance(context).startDownload(netFileEntity, true));
            }
        }

        // Selection mode hides the state and progress views and replaces the click listener set
        // above, so taps only toggle the check.
        if (context instanceof UpDownListActivity) {
            final UpDownListActivity activity = (UpDownListActivity) context;
            if (!activity.delegate.isNormalModel()) {
                helper.setVisible(R.id.state_icon, false);
                helper.setVisible(R.id.circleView, false);
                helper.setVisible(R.id.check_icon, true);
                // The toggle direction is fixed when the row is bound, so a second tap before the
                // row is rebound repeats the same add or remove.
                final boolean contains = activity.checkIds.contains(netFileEntity.id);
                IconTextView checkIcon = helper.getView(R.id.check_icon);
                if (contains) {
                    LkIconFontModule.setIconText(checkIcon.getContext(), checkIcon, LkIconFontIcons.Choose, 18f, ThemeUtil.getThemeColor(context));
                } else {
                    LkIconFontModule.setIconText(checkIcon.getContext(), checkIcon, LkIconFontIcons.unChoose, 18f, Color.LTGRAY);
                }
                helper.getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (contains) {
                            activity.checkIds.remove(netFileEntity.id);
                        } else {
                            activity.checkIds.add(netFileEntity.id);
                        }
                        activity.listener.onItemCheckStateChange();
                    }
                });
            }else{
                // Returning true consumes the long press, so no click fires after it. The popup
                // has a single entry, so the position passed to onItemClick is ignored and any
                // choice deletes the entry.
                helper.getView().setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        new BottomPopupWindow().showPopupWindow(context, ((Activity) context).getWindow().getDecorView(),
                                Arrays.asList(activity.getString(R.string.del_file)), new BottomPopupItemClickListener() {
                                    @Override
                                    public void onItemClick(int position) {
                                        NetfileManager.getInstance(context).delete(netFileEntity);
                                    }
                                });
                        return true;
                    }
                });
            }
        }
        return helper.getView();
    }

    /**
     * Iterates the entries last given to setLoadList. It does not change allRun, so the label text
     * updates only after the caller supplies a fresh load list.
     */
    public void controlAllLoad(boolean start) {
        if (loadList != null) {
            for (NetFileEntity netFileEntity : loadList) {
                if (start)
                    NetfileManager.getInstance(context).startDownload(netFileEntity, false);
                else
                    NetfileManager.getInstance(context).stopDownload(netFileEntity);
            }
        }
    }
}
