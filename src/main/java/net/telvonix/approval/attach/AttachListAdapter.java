/*
 * Lists attachments as downloadable rows whose state comes from NetfileManager. setDatas registers
 * the files with the manager under the table name and key, then reads them back as NetFileEntity
 * items. A Handler reads that list again every second so progress updates, until destroy stops it.
 * Tapping a row starts, pauses, resumes, cancels, retries or opens the file depending on its
 * state, and each bound row shows either file details or download progress.
 */
package net.telvonix.approval.attach;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import net.telvonix.approval.R;
import net.telvonix.http.lkjson.LKJSON;
import net.telvonix.platform.common.FileEntity;
import net.telvonix.platform.netfile.core.NetfileManager;
import net.telvonix.platform.netfile.entity.FileUpDownState;
import net.telvonix.platform.netfile.entity.NetFileEntity;
import net.telvonix.provider.tools.storage.FileExtUtil;
import net.telvonix.provider.tools.storage.FileUtil;
import net.telvonix.provider.tools.storage.OpenFileHelper;
import net.telvonix.widget.recycler.BaseRecyclerAdapter;
import net.telvonix.widget.recycler.BaseRecyclerVH;
import net.telvonix.widget.recycler.OnItemClickListener;

public class AttachListAdapter extends BaseRecyclerAdapter<NetFileEntity, AttachListAdapter.AttachListViewHolder> {
    private String tblNam;
    private String pkvalue;
    /**
     * Each tap acts on the row's current state, then refreshes that row so its icon and label
     * follow the change.
     */
    private OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            NetFileEntity netFileEntity = getItem(position);
            switch (netFileEntity.state) {
                // The second argument to startDownload compares the state with STATE_FAIL, so it
                // is true only in the STATE_FAIL case and false for STATE_NONE and STATE_SUSPEND.
                case FileUpDownState.STATE_NONE:
                    //开始下载
                    NetfileManager.getInstance(context).startDownload(netFileEntity, netFileEntity.state == FileUpDownState.STATE_FAIL);
                    break;
                case FileUpDownState.STATE_DOWNLOADING:
                    //暂停下载
                    NetfileManager.getInstance(context).stopDownload(netFileEntity);
                    break;
                case FileUpDownState.STATE_SUSPEND:
                    //继续下载
                    NetfileManager.getInstance(context).startDownload(netFileEntity, netFileEntity.state == FileUpDownState.STATE_FAIL);
                    break;
                case FileUpDownState.STATE_WATTING:
                    //取消等待
                    NetfileManager.getInstance(context).stopDownload(netFileEntity);
                    break;
                // A finished row opens its localfile path with OpenFileHelper and does not call
                // the manager.
                case FileUpDownState.STATE_SUCCESS:
                    //打开文件
                    OpenFileHelper.openFile(new File(netFileEntity.localfile), context);
                    break;
                case FileUpDownState.STATE_FAIL:
                    //重新下载
                    NetfileManager.getInstance(context).startDownload(netFileEntity, netFileEntity.state == FileUpDownState.STATE_FAIL);
                    break;
            }
            // A state not listed matches no case, but the row is still redrawn.
            notifyItemChanged(position);
        }
    };
    /**
     * A Handler built with no Looper argument binds to the current thread's looper, so the adapter
     * must be built on a thread that has one, such as the main thread.
     */
    private Handler handler = new Handler();
    /**
     * Set by destroy so a later setDatas no longer starts the refresh.
     */
    private boolean destroyed;
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The loop posts itself again only while both the table name and the key are non-null;
            // if either is null, the run does nothing and is not rescheduled.
            if (tblNam != null && pkvalue != null) {
                // Replaces the whole list with the entries the manager now holds for this table
                // and key, picking up their current state and byte counts.
                setData(NetfileManager.getInstance(context).getAllDownloadByModel(0, tblNam, pkvalue));
                handler.postDelayed(this, 1000);
            }
        }
    };

    public AttachListAdapter(Context context, String tblNam, String pkvalue) {
        super(context);
        this.tblNam = tblNam;
        this.pkvalue = pkvalue;
        // Every row uses the state-based click handler above.
        setItemClickListener(itemClickListener);
    }

    /**
     * Registers the files with NetfileManager first, so the following lookup by table and key can
     * return them. It then starts the one-second refresh, unless destroy has already run.
     */
    public void setDatas(List<FileEntity> datas) {
        NetfileManager.getInstance(context).prepare(NetFileEntity.toNetFileEntityList(tblNam, pkvalue, datas));
        setData(NetfileManager.getInstance(context).getAllDownloadByModel(0, tblNam, pkvalue));
        if (!destroyed) {
            handler.postDelayed(runnable, 1000);
        }
    }

    /**
     * Wraps one file in a one-element list so it goes through the same registration and refresh as
     * a full list.
     */
    public void setSingleData(FileEntity data) {
        setDatas(Arrays.asList(data));
    }

    /**
     * Removes only pending posts of the refresh runnable; the flag keeps setDatas from posting it
     * again.
     */
    public void destroy() {
        destroyed = true;
        handler.removeCallbacks(runnable);
    }

    @Override
    public AttachListViewHolder generateViewHolder(ViewGroup parent, final int viewType) {
        return new AttachListViewHolder(parent, R.layout.layout_attatch_item);
    }

    class AttachListViewHolder extends BaseRecyclerVH<NetFileEntity> {
        public AttachListViewHolder(ViewGroup parent, int layoutRes) {
            super(parent, layoutRes);
        }

        /**
         * Each view is looked up once, when the holder is created, and reused on every bind.
         */
        private ImageView control = (ImageView) itemView.findViewById(R.id.attachlist_control);
        private TextView control_name = (TextView) itemView.findViewById(R.id.attachlist_control_name);
        private RelativeLayout loaded = (RelativeLayout) itemView.findViewById(R.id.attachlist_loaded);
        private TextView totalnum = (TextView) itemView.findViewById(R.id.attachlist_totalnum);
        private TextView time = (TextView) itemView.findViewById(R.id.attachlist_time);
        private RelativeLayout loading = (RelativeLayout) itemView.findViewById(R.id.attachlist_unload);
        private ProgressBar unloadprogress = (ProgressBar) itemView.findViewById(R.id.attachlist_unload_progress);
        private TextView unloaddownspeed = (TextView) itemView.findViewById(R.id.attachlist_unload_downspeed);
        private TextView unloadtotalnum = (TextView) itemView.findViewById(R.id.attachlist_unload_totalnum);
        private TextView unloadnum = (TextView) itemView.findViewById(R.id.attachlist_unload_num);

        private TextView filename = (TextView) itemView.findViewById(R.id.attachlist_filename);
        private ImageView image = (ImageView) itemView.findViewById(R.id.attachlist_image);

        @Override
        public void bindVH(Context context, NetFileEntity netEntity, int position) {
            // The row's file details come from parsing the entity's modifytime string as JSON into
            // a FileEntity, read from the adapter's data at this position rather than from
            // netEntity.
            FileEntity file = LKJSON.parseObject(AttachListAdapter.this.getData().get(position).modifytime, FileEntity.class);
            image.setImageDrawable(context.getResources().getDrawable(FileExtUtil.getExtIcon(file.fileext)));
            filename.setText(file.filename);
            // Finished and not-yet-started rows show the file's time and size; every other state
            // shows the progress block instead.
            if (netEntity.state == FileUpDownState.STATE_SUCCESS || netEntity.state == FileUpDownState.STATE_NONE) {
                loading.setVisibility(View.GONE);
                loaded.setVisibility(View.VISIBLE);
                time.setText(file.modifytime);
                // filesize must be a decimal number string, since Long.parseLong throws
                // NumberFormatException on anything else, null included.
                totalnum.setText(FileUtil.getSize(Long.parseLong(file.filesize)));
            } else {
                loading.setVisibility(View.VISIBLE);
                loaded.setVisibility(View.GONE);
                // The tag holds the byte count from this holder's previous bind, or 0 the first
                // time. Speed is the difference between binds, labelled per second to match the
                // one-second refresh: 40960 before and 57344 now shows 16384 bytes formatted as a
                // size plus "/s".
                int num = unloadnum.getTag() == null ? 0 : (int) unloadnum.getTag();
                unloaddownspeed.setText(FileUtil.getSize(netEntity.downlength - num) + "/s");
                unloadnum.setText(FileUtil.getSize(netEntity.downlength));
                unloadnum.setTag(netEntity.downlength);
                unloadtotalnum.setText(FileUtil.getSize(netEntity.totallength));
                // The bar's max is the total length and its progress the downloaded length, so the
                // fill shows their ratio.
                unloadprogress.setMax(netEntity.totallength);
                unloadprogress.setProgress(netEntity.downlength);
            }
            // The control icon matches what a tap does in each state; a text label appears only
            // for downloading, suspended and waiting.
            switch (netEntity.state) {
                case FileUpDownState.STATE_SUCCESS:
                    control.setImageDrawable(context.getResources().getDrawable(R.drawable.download_open));
                    control_name.setVisibility(View.GONE);
                    break;
                case FileUpDownState.STATE_DOWNLOADING:
                    control.setImageDrawable(context.getResources().getDrawable(R.drawable.download_suspend));
                    control_name.setVisibility(View.VISIBLE);
                    control_name.setText(context.getString(R.string.downloading));
                    break;
                case FileUpDownState.STATE_FAIL:
                    control.setImageDrawable(context.getResources().getDrawable(R.drawable.download_fail));
                    control_name.setVisibility(View.GONE);
                    break;
                case FileUpDownState.STATE_NONE:
                    control.setImageDrawable(context.getResources().getDrawable(R.drawable.download_tips));
                    control_name.setVisibility(View.GONE);
                    break;
                case FileUpDownState.STATE_SUSPEND:
                    control.setImageDrawable(context.getResources().getDrawable(R.drawable.download_begin));
                    control_name.setVisibility(View.VISIBLE);
                    control_name.setText(context.getString(R.string.suspended));
                    break;
                case FileUpDownState.STATE_WATTING:
                    control.setImageDrawable(context.getResources().getDrawable(R.drawable.download_wait));
                    control_name.setVisibility(View.VISIBLE);
                    control_name.setText(context.getString(R.string.waitting));
                    break;
            }
        }
    }
}
