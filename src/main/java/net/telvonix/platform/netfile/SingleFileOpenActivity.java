/*
 * Activity that shows one network file and opens it locally, downloading it first when no complete
 * copy is found. Download progress is kept in the private SharedPreferences "SingleFileOpen",
 * keyed by the local file's absolute path: a byte count while the download runs, -1 once it is
 * complete. A SingleFileOpenloader posts messages to the handler, which updates the progress views
 * and saves that value. When the download finishes, the handler swaps the progress panel for the
 * open button, which passes the file to OpenFileHelper.
 */
package net.telvonix.platform.netfile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;

import net.telvonix.platform.R;
import net.telvonix.platform.netfile.core.SingleFileOpenloader;
import net.telvonix.provider.tools.storage.CacheUtil;
import net.telvonix.provider.tools.storage.FileExtUtil;
import net.telvonix.provider.tools.storage.OpenFileHelper;
import net.telvonix.provider.tools.storage.PathUtils;
import net.telvonix.provider.tools.ui.ToastUtil;
import net.telvonix.widget.HeaderLayout;

@Deprecated
public class SingleFileOpenActivity extends Activity implements View.OnClickListener{
	private String fileno = "";
	private String filename = "";
	private String folderno = "";
	private String modifytime = "";
	/**
	 * Total length in bytes, taken from the loader's what 0 message; each what 1 progress value is
	 * compared with it to detect completion.
	 */
	private int filelen = 0;
	private File openfileDir;
	private LinearLayout single_file_opening;
	private ProgressBar single_file_opening_progressBar;
	private Button single_file_opening_pause;

	private Button single_file_open;
	private TextView single_file_opening_speed;
	private TextView single_file_opening_num;
	private TextView single_file_opening_totalnum;
	/**
	 * Local target of the download; initDownloadState may point it at a copy in the download
	 * directory instead.
	 */
	private File file = null;
	private boolean downloadingState = true;
	private String action;

	public SingleFileOpenActivity() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_file_open);
		// Must run before initView, which reads filename for the icon and title and fileno for the
		// download URL.
		initIntent();
		initView();
	}

	private void initIntent() {
		Intent intent = getIntent();
		// getStringExtra returns null for a missing extra, replacing the "" defaults above.
		this.fileno = intent.getStringExtra("fileno");
		this.filename = intent.getStringExtra("filename");
		this.folderno = intent.getStringExtra("folderno");
		this.modifytime = intent.getStringExtra("modifytime");

		this.action = intent.getStringExtra("action");
	}
		
	private void initView() {
		HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
		headerLayout.setOnBackClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				// The loader is null when a finished local copy was found, so back only pauses a
				// download that was actually started.
				if(singleFileOpenloader!=null){
					singleFileOpenloader.pause();
				}
				finish();
			}
		});

		ImageView single_file_open_fileext = (ImageView) findViewById(R.id.single_file_open_fileext);
		single_file_open_fileext.setImageDrawable(getResources().getDrawable(FileExtUtil.getExtIcon(filename)));
		
		TextView single_file_open_filename = (TextView) findViewById(R.id.single_file_open_filename);
		single_file_open_filename.setText(filename);
		
		single_file_opening = (LinearLayout) findViewById(R.id.single_file_opening);
		single_file_opening_progressBar = (ProgressBar) findViewById(R.id.single_file_opening_progressBar);
		single_file_opening_pause = (Button) findViewById(R.id.single_file_opening_pause);
		single_file_opening_pause.setOnClickListener(this);

		single_file_opening_speed = (TextView) findViewById(R.id.single_file_opening_speed);
		single_file_opening_num = (TextView) findViewById(R.id.single_file_opening_num);
		single_file_opening_totalnum = (TextView) findViewById(R.id.single_file_opening_totalnum);
		
		single_file_open = (Button) findViewById(R.id.single_file_open);
		// Stays hidden until downloading(false) reports a usable local file.
		single_file_open.setVisibility(View.GONE);
		single_file_open.setOnClickListener(this);

		initDownloadState();
	}

	private void initDownloadState() {
		// Files opened here are downloaded into the app's cache folder.
		openfileDir = PathUtils.getDiskCacheDir();

		// Only the last path segment is kept, so a filename of "docs/report.pdf" becomes
		// "report.pdf" inside the cache directory.
		String localName = new File(filename).getName();
		file = new File(openfileDir, localName);
		SharedPreferences sp = getApplicationContext().getSharedPreferences("SingleFileOpen", Context.MODE_PRIVATE);
		// The cached file is reused only when it exists and its saved value is -1; a partial file
		// with a saved byte count falls through and is downloaded again.
		if(file.exists() && sp.getInt(file.getAbsolutePath(), 0) == -1){
			downloading(false);
		}else if(new File(CacheUtil.getDownloadDir(fileno)+File.separator+localName).exists()){
			file = new File(CacheUtil.getDownloadDir(fileno)+File.separator+localName);
			downloading(false);
		}else {
			// A -1 marker whose file is not in the cache is reset to 0 before downloading, so the
			// finished state is set again only when this download completes.
			if (sp.getInt(file.getAbsolutePath(), 0) == -1) {
				SharedPreferences.Editor edit = sp.edit();
				edit.putInt(file.getAbsolutePath(), 0);
				edit.commit();
				downloading(true);
				downloadfile(file);
			}else {
				downloading(true);
				downloadfile(file);
			}
		}
	}

	SingleFileOpenloader singleFileOpenloader;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			int msgWhat = msg.what;
			switch (msgWhat) {
			// what 0 sets the bar's maximum and its starting progress; sizes are shown in whole
			// kilobytes by integer division, so 5000 bytes shows as "4KB".
			case 0:
				filelen = msg.getData().getInt("filelen");
				int done = msg.getData().getInt("done");
				single_file_opening_progressBar.setMax(filelen);
				single_file_opening_progressBar.setProgress(done);
				single_file_opening_totalnum.setText(filelen/1024+"KB");
				break;
			case 1:
				int downloadProgrees = msg.getData().getInt("done");
				int speed = msg.getData().getInt("speed");
				single_file_opening_progressBar.setProgress(downloadProgrees);
				single_file_opening_num.setText(downloadProgrees/1024+"KB");
				single_file_opening_speed.setText(speed/1024+"KB");

				SharedPreferences sp = getApplicationContext().getSharedPreferences("SingleFileOpen", Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = sp.edit();
				// Every progress message saves the current byte count with a synchronous commit.
				edit.putInt(file.getAbsolutePath(), downloadProgrees);
				edit.commit();
				// Completion needs the count to equal filelen exactly; the -1 stored below is what
				// initDownloadState later checks to reuse the file.
				if(downloadProgrees == filelen){
					Log.e("SingleFileOpenActivity", "下载完成");
					SharedPreferences sp2 = getApplicationContext().getSharedPreferences("SingleFileOpen", Context.MODE_PRIVATE);
					SharedPreferences.Editor edit2 = sp2.edit();
					edit2.putInt(file.getAbsolutePath(),-1);
					Log.e("SingleFileOpenActivity","file.getAbsolutePath():"+ file.getAbsolutePath());
					edit2.commit();
					downloading(false);
				}
				break;
			// what 2: the download failed; the button offers to start it again.
			case 2:
				ToastUtil.toast(R.string.file_down_fail);
				single_file_opening_pause.setText(R.string.launch);
				break;
			default:
				break;
			}
		}

	};

	private void downloading(boolean downloading){
		if(downloading){
			downloadingState = true;
			single_file_opening.setVisibility(View.VISIBLE);
			single_file_open.setVisibility(View.GONE);
		}else{
			downloadingState = false;
			single_file_opening.setVisibility(View.GONE);
			single_file_open.setVisibility(View.VISIBLE);
		}
	}

	private void downloadfile(File file){
		// The loader reports through this activity's handler, which was created with the
		// no-argument constructor and so delivers on the thread that built the activity.
		singleFileOpenloader = new SingleFileOpenloader(SingleFileOpenActivity.this,handler);
		String downloadUrl = NetFileUtil.getUrlForBreakpointDownload(fileno);
		// When an action extra is present, it selects the URL variant built with that action.
		if (null != action){
			downloadUrl = NetFileUtil.getUrlForBreakpointDownload(fileno,action);
		}
		singleFileOpenloader.download(downloadUrl, file);
	}

    @Override
    public void onClick(View v) {
    	int id = v.getId();
    	if (id == R.id.single_file_opening_pause) {
    		// The button's label serves as its state: the pause label means the download is
    		// running, and the launch label (also set after a failure) resumes it.
    		String pauseStatus = single_file_opening_pause.getText().toString();
    		if (pauseStatus.equals(getString(R.string.pause))){
    			singleFileOpenloader.pause();
    			single_file_opening_pause.setText(R.string.launch);
    		}else if(pauseStatus.equals(getString(R.string.launch))){
    			singleFileOpenloader.resume();
				single_file_opening_pause.setText(R.string.pause);
    		}
    	} else if (id == R.id.single_file_open) {
    		// This button is visible only after downloading(false), so file points at a copy
    		// judged complete.
    		OpenFileHelper.openFile(file, this);
    	}
    }

}
