/*
 * Shows file transfer entries from NetfileManager in a list split across three tabs: downloads
 * (tab 0), uploads (tab 1) and finished entries (tab 2). The selected tab decides which query
 * fills rows, which buttons are enabled and what clicks do, and a Handler re-runs refresh every
 * second so progress and speed stay current. MyAdapter renders each NetFileEntity and works out
 * transfer speed from the byte count it last showed in the same recycled row view. Deleting one
 * entry by long click or all entries by button goes through a dialog whose checkbox choice is
 * remembered in shared preferences and decides whether local files are removed too.
 */
package net.telvonix.platform.netfile;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.telvonix.platform.R;
import net.telvonix.platform.netfile.core.NetfileManager;
import net.telvonix.platform.netfile.entity.FileUpDown;
import net.telvonix.platform.netfile.entity.FileUpDownState;
import net.telvonix.platform.netfile.entity.NetFileEntity;
import net.telvonix.provider.base.BaseActivity;
import net.telvonix.provider.tools.storage.FileExtUtil;
import net.telvonix.provider.tools.storage.FileUtil;
import net.telvonix.provider.tools.storage.OpenFileHelper;
import net.telvonix.provider.tools.time.DateUtil;
import net.telvonix.widget.HeaderLayout;

@Deprecated
public class UpDownLoaderActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private RadioGroup radioGroup;
    private ListView listView;
    private Button updownloader_start;
    private Button updownloader_stop;
    private Button updownloader_delete_all;

    /**
     * One adapter serves the activity's whole life; each reload hands it the new list through
     * setList instead of creating another adapter.
     */
    private MyAdapter adapter = new MyAdapter();

    /**
     * Replaced, not refilled, on each reload by the list NetfileManager returns; click handlers
     * index into it by position, so it must be the same list the adapter shows.
     */
    private List<NetFileEntity> rows = new ArrayList<>();

    /**
     * Selected tab: 0 downloads, 1 uploads, 2 finished. Set first from the intent, then by
     * onCheckedChanged.
     */
    private int tab = 0;

    /**
     * Created in a field initializer on the UI thread, so the posted refresh runs on the main
     * thread and may touch views.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_up_down_loader);
        // initIntent must run before initView, because initView picks which radio button to click
        // from tab.
        initIntent();
        initView();
        refresh();
    }

    private void initIntent() {
        Intent intent = getIntent();
        // A missing extra falls back to 0, the download tab; 1 and 2 select uploads and finished
        // entries.
        tab = intent.getIntExtra("upordown", 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the one-second refresh loop; refresh re-posts the runnable every time, so without
        // this it would keep reloading rows after the activity is gone.
        handler.removeCallbacks(runnable);
    }

    private void initHeaderLayout() {
        HeaderLayout headerLayout = findViewById(R.id.headerLayout);
        headerLayout.setTitle(R.string.activity_updownloader_title);
    }

    private void initView() {
        initHeaderLayout();
        radioGroup = findViewById(R.id.netfile_updownloader_radiogroup);
        radioGroup.setOnCheckedChangeListener(this);

        listView = findViewById(R.id.netfile_updownloader_listview);
        listView.setAdapter(adapter);

        updownloader_start = findViewById(R.id.updownloader_start);
        updownloader_start.setOnClickListener(this);
        updownloader_stop = findViewById(R.id.updownloader_stop);
        updownloader_stop.setOnClickListener(this);
        updownloader_delete_all = findViewById(R.id.updownloader_delete_all);
        updownloader_delete_all.setOnClickListener(this);
        initListViewListener();

        // Clicking the radio button of the requested tab checks it, which fires onCheckedChanged
        // to set the tab and refresh.
        radioGroup.findViewById(tab == 1 ? R.id.updownloader_up
                : tab == 2 ? R.id.updownloader_over : R.id.updownloader_down).performClick();
    }


    private void initListViewListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes rows, the same list the adapter was last given, so the entity
                // matches the tapped row until the next reload.
                final NetFileEntity entity = rows.get(position);
                // A tap acts on the state the row shows: a running or waiting download is stopped,
                // a paused or failed one is started again, a finished one is opened; on the upload
                // tab the first two cases only redraw.
                switch (entity.state) {
                    case FileUpDownState.STATE_DOWNLOADING:
                    case FileUpDownState.STATE_WATTING:
                        if (tab == 0) {
                            NetfileManager.getInstance(UpDownLoaderActivity.this).stopDownload(entity);
                        } else if (tab == 1) {
                            //不可操作
                        }
                        adapter.notifyDataSetChanged();
                        break;
                    case FileUpDownState.STATE_SUSPEND:
                    case FileUpDownState.STATE_FAIL:
                        if (tab == 0) {
                            // The flag passed is true only for an entry in STATE_FAIL and false
                            // for a paused one.
                            NetfileManager.getInstance(UpDownLoaderActivity.this)
                                    .startDownload(entity, entity.state == FileUpDownState.STATE_FAIL);
                        } else if (tab == 1) {

                        }
                        adapter.notifyDataSetChanged();
                        break;
                    case FileUpDownState.STATE_SUCCESS:
                        OpenFileHelper.openFile(new File(entity.localfile), UpDownLoaderActivity.this);
                        adapter.notifyDataSetChanged();
                        break;
                    default:
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press, so the ordinary item click does not also
                // fire.
                deleteSingle(position);
                return true;
            }
        });

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other checkedId leaves tab unchanged but still restarts the refresh.
        if (checkedId == R.id.updownloader_down) {
            tab = 0;
        } else if (checkedId == R.id.updownloader_up) {
            tab = 1;
        } else if (checkedId == R.id.updownloader_over) {
            tab = 2;
        }
        // Removing the pending runnable first keeps a single loop; refresh posts a fresh one, so
        // each tab change would otherwise add another one-second loop.
        handler.removeCallbacks(runnable);
        refresh();
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Each run calls refresh, which posts this runnable again, so reloading repeats every
            // 1000 ms until its callbacks are removed.
            refresh();
        }
    };

    private void refresh() {
        getRowsById(tab);
        // The first load happens immediately; this schedules the next one a second later.
        handler.postDelayed(runnable, 1000);
    }

    private void getRowsById(int id) {
        // Empties the list shown last; for an id outside 0 to 2, rows stays this emptied list and
        // the adapter shows nothing.
        rows.clear();
        switch (id) {
            case 0:
            case 1:
                // The tab number itself is passed to getAllRunnable, so tabs 0 and 1 select its
                // two queries.
                rows = NetfileManager.getInstance(this).getAllRunnable(id);
                if (rows.size() > 0) {//只有待运行或正在运行的文件才可操作
                    updownloader_start.setEnabled(true);
                    updownloader_stop.setEnabled(true);
                    updownloader_delete_all.setEnabled(true);
                } else {
                    updownloader_start.setEnabled(false);
                    updownloader_stop.setEnabled(false);
                    updownloader_delete_all.setEnabled(false);
                }
                break;
            case 2:
                rows = NetfileManager.getInstance(this).getAllDone();
                // On the finished tab nothing can be started or stopped, so only delete-all can be
                // enabled, and only when some entry exists.
                updownloader_start.setEnabled(false);
                updownloader_stop.setEnabled(false);
                if (rows.size() > 0) {//有文件才可删除
                    updownloader_delete_all.setEnabled(true);
                } else {
                    updownloader_delete_all.setEnabled(false);
                }
                break;
            default:
                break;
        }
        // Without handing over the new list the adapter would keep the emptied previous one.
        adapter.setList(rows);
    }

    // Repeated clicks are filtered by the ClickFilterHook aspect.
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.updownloader_start) {
            // getRowsById disables the start button on tab 2, so startAll is normally called with
            // 0 or 1.
            NetfileManager.getInstance(UpDownLoaderActivity.this).startAll(tab);
        } else if (id == R.id.updownloader_stop) {
            // Only downloads are stopped entry by entry; on the upload tab the click just redraws
            // the list.
            if (tab == 0) {
                for (NetFileEntity entity : new ArrayList<>(rows)) {
                    // Paused, failed and finished entries are skipped; only running or waiting
                    // ones are stopped.
                    if (entity.state == FileUpDownState.STATE_DOWNLOADING || entity.state == FileUpDownState.STATE_WATTING) {
                        NetfileManager.getInstance(UpDownLoaderActivity.this).stopDownload(entity);
                    }
                }
            }
            adapter.notifyDataSetChanged();
        } else if (id == R.id.updownloader_delete_all) {
            deleteAll();
        }
    }

    /**
     * getCount reports 0 while no list has been set, so the ListView can be bound before the first
     * reload.
     */
    class MyAdapter extends BaseAdapter {


        public void setList(List<NetFileEntity> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        private List<NetFileEntity> list;

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click handlers rely on position, not id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            final ViewHolder holder;
            // Rows are recycled: a view is inflated only when convertView is null and its holder
            // is stored as its tag; otherwise the holder is read back from the tag.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.layout_updownloader_item, null);
                holder = new ViewHolder();
                holder.control = convertView.findViewById(R.id.updownloader_control);
                holder.control_name = convertView.findViewById(R.id.updownloader_control_name);
                holder.loaded = convertView.findViewById(R.id.updownloader_loaded);
                holder.totalnum = convertView.findViewById(R.id.updownloader_totalnum);
                holder.time = convertView.findViewById(R.id.updownloader_time);
                holder.loading = convertView.findViewById(R.id.updownloader_unload);
                holder.unloadprogress = convertView.findViewById(R.id.updownloader_unload_progress);
                holder.unloaddownspeed = convertView.findViewById(R.id.updownloader_unload_downspeed);
                holder.unloadtotalnum = convertView.findViewById(R.id.updownloader_unload_totalnum);
                holder.unloadnum = convertView.findViewById(R.id.updownloader_unload_num);
                holder.filename = convertView.findViewById(R.id.updownloader_filename);
                holder.image = convertView.findViewById(R.id.updownloader_image);
                convertView.setTag(holder);
            } else holder = (ViewHolder) convertView.getTag();
            NetFileEntity item = list.get(position);
            //设置头部
            File file = new File(item.localfile);
            // The icon is chosen from the extension of the local file's name via FileExtUtil.
            holder.image.setImageDrawable(getResources().getDrawable(FileExtUtil.getExtIcon(file.getName())));
            holder.filename.setText(file.getName());
            //设置内容
            if (item.state != FileUpDownState.STATE_SUCCESS && item.state != FileUpDownState.STATE_NONE) {
                holder.loading.setVisibility(View.VISIBLE);
                holder.loaded.setVisibility(View.GONE);
                //设置下载速度,方法：上一次的数据从holder中获取，新值从entity中获取
                Object lastTag = holder.unloadnum.getTag();
                long now = SystemClock.elapsedRealtime();
                // The tag on unloadnum holds {localfile, downlength, time} from this view's last
                // bind; speed is computed only when the view still shows the same file, since a
                // recycled view may have held another entry. Example: 200000 bytes at 5000 ms and
                // 700000 at 5500 ms give (500000 × 1000) / 500 = 1000000 bytes per second.
                if (lastTag instanceof Object[] && item.localfile.equals(((Object[]) lastTag)[0])) {
                    Object[] last = (Object[]) lastTag;
                    long elapsed = now - (Long) last[2];
                    // When no time has passed since the last bind, the previous speed text stays
                    // in place and no division by zero happens.
                    if (elapsed > 0) {
                        // Multiplying by 1000L makes the arithmetic long, so the byte difference
                        // times 1000 cannot overflow int before the division; only the result is
                        // cast back to int.
                        int speed = (int) ((item.downlength - (Integer) last[1]) * 1000L / elapsed);
                        holder.unloaddownspeed.setText(FileUtil.getSize(speed) + "/s");
                    }
                } else {
                    // A view showing this entry for the first time, or recycled from another
                    // entry, starts at zero speed.
                    holder.unloaddownspeed.setText(FileUtil.getSize(0) + "/s");
                }
                //设置已下载
                holder.unloadnum.setText(FileUtil.getSize(item.downlength));
                // Saves the values the next bind, about one second later with the refresh loop,
                // will compare against.
                holder.unloadnum.setTag(new Object[]{item.localfile, item.downlength, now});
                //设置总数
                holder.unloadtotalnum.setText(FileUtil.getSize(item.totallength));
                //设置进度条[先设置max才能运行时设置Progress]
                holder.unloadprogress.setMax(item.totallength);
                holder.unloadprogress.setProgress(item.downlength);
            } else {
                holder.loading.setVisibility(View.GONE);
                holder.loaded.setVisibility(View.VISIBLE);
                //设置最近访问
                holder.time.setText(DateUtil.getCreator().translate(item.modifytime));
                //设置总数
                holder.totalnum.setText(FileUtil.getSize(item.totallength));
            }

            // STATE_SUCCESS shows the open icon and hides the caption; every other listed state
            // shows its own icon with a caption.
            switch (item.state) {
                case FileUpDownState.STATE_SUCCESS:
                    holder.control.setImageDrawable(getResources().getDrawable(R.drawable.download_open));
                    holder.control_name.setVisibility(View.GONE);
                    break;
                case FileUpDownState.STATE_FAIL:
                    holder.control.setImageDrawable(getResources().getDrawable(R.drawable.download_fail));
                    holder.control_name.setVisibility(View.VISIBLE);
                    holder.control_name.setText(R.string.failed);
                    break;
                case FileUpDownState.STATE_SUSPEND:
                    holder.control.setImageDrawable(getResources().getDrawable(R.drawable.download_begin));
                    holder.control_name.setVisibility(View.VISIBLE);
                    holder.control_name.setText(R.string.start);
                    break;
                case FileUpDownState.STATE_DOWNLOADING:
                    holder.control.setImageDrawable(getResources().getDrawable(R.drawable.download_suspend));
                    holder.control_name.setVisibility(View.VISIBLE);
                    holder.control_name.setText(R.string.downloading);
                    break;
                case FileUpDownState.STATE_WATTING:
                    holder.control.setImageDrawable(getResources().getDrawable(R.drawable.download_wait));
                    holder.control_name.setVisibility(View.VISIBLE);
                    holder.control_name.setText(R.string.waiting);
                    break;
            }


            return convertView;
        }
    }

    private void deleteSingle(int position) {
        // The entity is captured when the dialog opens, so OK deletes that entry even if a reload
        // has replaced rows meanwhile.
        final NetFileEntity entityToDelete = rows.get(position);
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_fileupdown_deletedialog, null);
        final CheckBox ck = layout.findViewById(R.id.fileupdown_delete_ck);
        // The checkbox starts from the last choice saved under FileupdownSingleDelete, a key
        // separate from the one deleteAll uses.
        SharedPreferences sp = getSharedPreferences("UpDownLoaderActivity", MODE_PRIVATE);
        boolean deletelocal = sp.getBoolean("FileupdownSingleDelete", false);
        ck.setChecked(deletelocal);
        ck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                SharedPreferences.Editor editor = getSharedPreferences("UpDownLoaderActivity", MODE_PRIVATE).edit();
                editor.putBoolean("FileupdownSingleDelete", b);
                // commit writes synchronously, so the choice is stored as soon as it is toggled,
                // even if the dialog is then cancelled.
                editor.commit();
            }
        });
        new AlertDialog.Builder(this)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Both branches remove the NetfileManager record; a checked box also
                        // deletes the file at localfile. The list picks up the removal on the next
                        // periodic reload.
                        if (ck.isChecked()) {
                            NetfileManager.getInstance(UpDownLoaderActivity.this).delete(entityToDelete);
                            deletelocalfile(new File(entityToDelete.localfile));
                        } else {
                            NetfileManager.getInstance(UpDownLoaderActivity.this).delete(entityToDelete);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                })
                .create().show();
    }

    /**
     * Caches a row's child views so getView does not look them up again when a row view is
     * recycled.
     */
    static class ViewHolder {
        private ImageView control;//装没隐藏在右下的按钮 和 左上的打开关闭按钮
        private TextView control_name;//隐藏在左上按钮下的文字
        private RelativeLayout loaded;//装已下载文件的视图
        private TextView totalnum;//已下载文件的总字节数
        private TextView time;//已下载文件的上次访问时间
        private RelativeLayout loading;//装正在下载文件的视图
        private ProgressBar unloadprogress;//正在下载文件的进度条
        private TextView unloaddownspeed;//正在下载文件的下载速度
        private TextView unloadtotalnum;//正在下载文件的总字节数
        private TextView unloadnum;//正在下载文件的已下载字节数
        private TextView filename;//文件名
        private ImageView image;//文件类型的图标
    }

    private void deleteAll() {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_fileupdown_deletedialog, null);
        final CheckBox ck = layout.findViewById(R.id.fileupdown_delete_ck);
        SharedPreferences sp = getSharedPreferences("UpDownLoaderActivity", MODE_PRIVATE);
        // A separate preference key keeps the remembered choice for deleting everything
        // independent of the single-delete one.
        boolean deletelocal = sp.getBoolean("FileupdownAllDelete", false);
        ck.setChecked(deletelocal);
        ck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                SharedPreferences.Editor editor = getSharedPreferences("UpDownLoaderActivity", MODE_PRIVATE).edit();
                editor.putBoolean("FileupdownAllDelete", b);
                editor.commit();
            }
        });
        new AlertDialog.Builder(this)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (ck.isChecked()) {
                            deleteallandlocalfile();
                        } else {
                            deleteall();
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .create().show();
    }

    private void deleteall() {
        if (tab == 0) {//待下载
            // Tabs 0 and 1 pass a direction constant from FileUpDown with -1 in the state slot;
            // tab 2 passes -1 for direction and the success state.
            NetfileManager.getInstance(this).deleteAll(FileUpDown.DOWN, -1);
        } else if (tab == 1) {//等待上传
            NetfileManager.getInstance(this).deleteAll(FileUpDown.UP, -1);
        } else if (tab == 2) {//下载完成
            NetfileManager.getInstance(this).deleteAll(-1, FileUpDownState.STATE_SUCCESS);
        }
        // Empties rows and redraws at once rather than waiting for the next reload.
        rows.clear();
        adapter.notifyDataSetChanged();
    }

    //删除所有文件及其本地数据
    private void deleteallandlocalfile() {
        // deleteall() clears rows, so keep a copy of the entries for the local files
        List<NetFileEntity> deleted = new ArrayList<>(rows);
        deleteall();
        int size = deleted.size();
        for (int i = 0; i < size; i++) {
            // Each entry's local path is deleted after all of the records have been removed by
            // deleteall.
            deletelocalfile(new File(deleted.get(i).localfile));
        }

    }

    private void deletelocalfile(File dirOrFile) {
        // A path that does not exist is skipped; the result of delete() is ignored, and
        // File.delete removes a directory only when it is empty.
        if (dirOrFile.exists()) {
            dirOrFile.delete();
        } else {
            return;
        }
    }
}
