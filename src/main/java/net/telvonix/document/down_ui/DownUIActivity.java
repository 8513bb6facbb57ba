/*
 * Shows one file's download detail screen and keeps it in step with the download manager by
 * polling. onCreate reads the entity, date and size from the intent, binds the views, then calls
 * getData. getData refreshes the view and schedules a handler message that calls getData again, so
 * the loop repeats every 500 ms until onDestroy removes the pending message. Each refresh looks
 * the entity up again through NetfileManager and picks the label, progress and button action from
 * its state.
 */
package net.telvonix.document.down_ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.telvonix.document.R;
import net.telvonix.document.bean.DocumentListResp;
import net.telvonix.platform.netfile.core.NetfileManager;
import net.telvonix.platform.netfile.entity.FileUpDown;
import net.telvonix.platform.netfile.entity.FileUpDownState;
import net.telvonix.platform.netfile.entity.NetFileEntity;
import net.telvonix.provider.base.BaseActivity;
import net.telvonix.provider.tools.storage.FileExtUtil;
import net.telvonix.provider.tools.storage.FileUtil;
import net.telvonix.widget.HeaderLayout;

public class DownUIActivity extends BaseActivity {

    private HeaderLayout title;
    private String fileDtm;
    private String size;
    private NetFileEntity netFileEntity;
    private ImageView fileImage;
    private ProgressBar progressBar;
    private Button btnDown;
    private TextView fileName;
    private TextView downState;
    private TextView dtmAndSize;

    /**
     * Static entry point; these extra keys must match the ones read in initIntent, and the entity
     * travels as a Serializable extra.
     */
    public static void jumpDownUIActivity(Context context, NetFileEntity netFileEntity, String fileDtm, String size) {
        Intent intent = new Intent(context, DownUIActivity.class);
        intent.putExtra("netFileEntity", netFileEntity);
        intent.putExtra("fileDtm", fileDtm);
        intent.putExtra("size", size);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_down_ui );
        // initIntent must run first: initView writes fileDtm and size into a text view, and
        // getData needs netFileEntity's pkvalue and id.
        initIntent();
        initTitle();
        initView();
        getData();

    }

    /**
     * Any message triggers one refresh and a reschedule; getData only sends what 1, which is the
     * message onDestroy removes.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            getData();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this the pending message would keep refreshing the views of a destroyed activity
        // every 500 ms.
        handler.removeMessages(1);
    }

    private void initIntent() {
        netFileEntity = (NetFileEntity)getIntent().getSerializableExtra("netFileEntity");
        fileDtm = getIntent().getStringExtra("fileDtm");
        size = getIntent().getStringExtra("size");
    }

    private void initTitle() {
        title = (HeaderLayout) findViewById(R.id.headerLayout);
        title.setTitle( R.string.detail );
    }

    private void initView(){
        fileImage = (ImageView) findViewById(R.id.file_icon);
        progressBar = (ProgressBar)findViewById(R.id.file_progress);
        btnDown = (Button)findViewById(R.id.file_download);
        fileName = (TextView)findViewById(R.id.tv_file_name);
        downState = (TextView) findViewById(R.id.tv_down_state);
        dtmAndSize = (TextView) findViewById(R.id.tv_dtm_and_size);
        // Set once, so polling never changes this text; a missing extra shows as the word null.
        dtmAndSize.setText(fileDtm + " - " + size);
    }

    // Refreshes the view and polls again every 500 ms
    private void getData() {
        updateView();
        handler.sendEmptyMessageDelayed(1, 500);
    }

    private void updateView() {
        // Fetches the record fresh on each tick by table name, pkvalue and id; the entity from the
        // intent serves only as the lookup key.
        NetFileEntity updateEntity = NetfileManager.getInstance(activity)
                .getDownloadById(FileUpDown.DOWN, "CMFILEMST", netFileEntity.pkvalue, String.valueOf(netFileEntity.id));
        DocumentListResp.RowsBean rowsBean = DocumentListResp.RowsBean.toFileEntiry(updateEntity);
        fileImage.setImageResource(FileExtUtil.getExtIcon(FileUtil.getExt(rowsBean.getOnlyFileNam())));
        fileName.setText(rowsBean.getOnlyFileNam());
        // Downloading, paused and not-downloaded states keep downlength over totallength as is;
        // waiting and failure force 0 of 100, and success forces 100 of 100.
        progressBar.setProgress(updateEntity.downlength);
        progressBar.setMax(updateEntity.totallength);
        // states: 0 not downloaded, 2 downloading, 3 paused, 4 waiting, 5 failed, 6 downloaded
        switch (updateEntity.state){
            // Each branch installs a new listener bound to this tick's entity, so a click acts on
            // the latest snapshot; a state outside these cases keeps the previous label and
            // listener.
            case FileUpDownState.STATE_WATTING:
                downState.setText(R.string.wait_down);
                btnDown.setText(R.string.click_stop_down);
                btnDown.setOnClickListener(new StopDownloadListener(this,updateEntity));
                progressBar.setProgress(0);
                progressBar.setMax(100);
                break;
            case FileUpDownState.STATE_DOWNLOADING:
                downState.setText(R.string.file_downing);
                btnDown.setText(R.string.click_pause_down);
                btnDown.setOnClickListener(new PauseDownloadListener(this,updateEntity));
                break;
            case FileUpDownState.STATE_SUCCESS:
                downState.setText("");
                btnDown.setText(R.string.open);
                btnDown.setOnClickListener(new OpenFileListener(this,updateEntity));
                progressBar.setProgress(100);
                progressBar.setMax(100);
                break;
            case FileUpDownState.STATE_FAIL:
                downState.setText(R.string.file_down_fail);
                btnDown.setText(R.string.redownload);
                btnDown.setOnClickListener(new RedownloadListener(this,updateEntity));
                progressBar.setProgress(0);
                progressBar.setMax(100);
                break;
            case FileUpDownState.STATE_SUSPEND:
            case FileUpDownState.STATE_NONE:
                downState.setText(getString(updateEntity.state==FileUpDownState.STATE_NONE?R.string.file_no_downed:R.string.file_pause_down));
                btnDown.setText(R.string.click_to_down);
                // Calls startDownload directly with false, not through the aspect-wrapped listener
                // classes; the retry button passes true instead.
                btnDown.setOnClickListener(view -> NetfileManager.getInstance(activity).startDownload(updateEntity,false));
                break;
        }

    }
}
