/*
 * Shows one attachment with its name, a progress bar and a single button that downloads, cancels,
 * opens or retries it. onCreate binds the views, then getFileName builds the local path from the
 * "filename" and "dirType" extras, and isExist checks whether that file is already there. Button
 * clicks pass through the aspect hooks into onClickBody, which switches on downState. download and
 * its callbacks move downState between 0 (not started), 1 (downloading), 2 (ready to open) and 3
 * (failed). The Call from the last download is cancelled on a cancel click or when the activity is
 * destroyed.
 */
package net.telvonix.im.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;

import net.telvonix.im.R;
import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;
import net.telvonix.provider.base.BaseActivity;
import net.telvonix.provider.tools.Session;
import net.telvonix.provider.tools.network.FileDownLoad;
import net.telvonix.provider.tools.storage.OpenFileHelper;
import net.telvonix.provider.tools.storage.PathUtils;
import net.telvonix.widget.HeaderLayout;

import okhttp3.Call;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class FileCheck extends BaseActivity {

    private HeaderLayout title;
    private ImageView fileImage;
    private TextView fileName;
    private Button btnDown;
    private ProgressBar progressBar;
    /**
     * Handle of the running transfer, set by download(); it stays null until the first download
     * starts, which onDestroy checks for.
     */
    private Call call = null;
    /**
     * Local path built in getFileName; FileDownLoad writes to it and the open action reads it
     * through file.
     */
    private String FilePath;
    private File file;
    /**
     * Value of the "dirType" extra: empty or missing selects the general disk file directory, "IM"
     * selects the current conversation's chat folder.
     */
    private String dirType;

    /**
     * Passes no dirType, so the file goes to the general disk directory and any existing copy is
     * deleted when the screen opens.
     */
    public static void openFujian(Activity context, String fileName, String url) {
        Intent intent = new Intent(context, FileCheck.class);
        intent.putExtra("filename", fileName);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_check);
        initTitle();
        initView();
        // Must run after initView, because getFileName writes to fileName and isExist writes to
        // btnDown and progressBar.
        getFileName();
    }

    private void initTitle() {
        title = (HeaderLayout) findViewById(R.id.headerLayout);
        title.setTitle(R.string.title_string);
    }

    private void initView() {
        fileImage = (ImageView) findViewById(R.id.file_icon);
        progressBar = (ProgressBar) findViewById(R.id.file_progress);
        btnDown = (Button) findViewById(R.id.file_download);
        btnDown.setOnClickListener(new ButtonListener());
        fileName = (TextView) findViewById(R.id.tv_file_name);
    }

    private void getFileName() {
        String fileNameStr = getIntent().getStringExtra("filename");
        dirType = getIntent().getStringExtra("dirType");
        // The label shows the name as passed, while the path below uses only its last segment.
        fileName.setText(fileNameStr);
        if (fileNameStr != null) {
            // Keeps only the last path segment, e.g. "docs/a/report.pdf" becomes "report.pdf", so
            // the file lands directly in the chosen directory.
            fileNameStr = new File(fileNameStr).getName();
        }
        if (TextUtils.isEmpty(dirType)) {
            //不含dirtype 缓存到其他文件夹
            FilePath = PathUtils.getDiskFileDir().getPath() + File.separator + fileNameStr;
        } else if ("IM".equals(dirType)) {
            //im 文件读取
            String chatFilePath = PathUtils.getChatFilePath(this, Session.getCurrIMConvId());
            // Places the file in the parent folder of the current conversation's chat file path.
            FilePath = new File(new File(chatFilePath).getParent(), fileNameStr).toString();
        }
        file = new File(FilePath);
        // State only changes if the file already exists; otherwise downState stays 0 and the
        // button keeps its layout text.
        isExist(file);
    }

    @Override
    protected void onDestroy() {
        // Null until download() has run once; cancelling stops a transfer that is still running
        // when the screen goes away.
        if (call != null) {
            call.cancel();
        }
        super.onDestroy();
    }

    private void download() {
        String url = getIntent().getStringExtra("url");
        FileDownLoad fileDownLoad = new FileDownLoad(url, FilePath, new FileDownLoad.CallBack() {
            @Override
            public void onStart() {
                // State 1 makes the next click cancel instead of start.
                downState = 1;
                btnDown.setText(R.string.cancel);
                progressBar.setProgress(0);
            }

            @Override
            public void onLoading(int max, int progress) {
                // A zero total would divide by zero, so this update is skipped.
                if (max == 0) return;
                // Multiplying as long avoids int overflow: progress 30,000,000 of max 60,000,000
                // gives 3,000,000,000 / 60,000,000 = 50, where int math would overflow first.
                int p = (int) (progress * 100L / max);
                progressBar.setProgress(p);
            }

            @Override
            public void onSuccess() {
                btnDown.setText(getString(R.string.open));
                // State 2 makes the next click open the file.
                downState = 2;
                progressBar.setProgress(100);
            }

            @Override
            public void onFailure() {
                // State 3 makes the next click call download() again; the progress bar keeps its
                // last value.
                downState = 3;
                btnDown.setText(getString(R.string.retry));
            }
        });
        // Stored so that a state 1 click and onDestroy can cancel it.
        call = fileDownLoad.download();
    }

    private void isExist(File f) {
        if (f.exists()) {
            if (TextUtils.isEmpty(dirType)) {
                // With no dirType, an existing copy is deleted and the screen is reset to state 0,
                // so the file is fetched again. With a dirType, the copy counts as finished and is
                // offered for opening.
                f.delete();
                downState = 0;
                btnDown.setText("下载");
                progressBar.setProgress(0);
            } else {
                downState = 2;
                btnDown.setText(R.string.open);
                progressBar.setProgress(100);
            }
        }
    }

    /**
     * Read and written by the download callbacks, isExist and onClickBody; starts at 0.
     */
    private int downState = 0;

    // Clicks are routed through the PointAspect and ClickFilterHook aspects before reaching the handler.
    class ButtonListener implements View.OnClickListener {
        /**
         * Built once when the class loads and reused for every click's join point.
         */
        private static JoinPoint.StaticPart clickStaticPart = null;

        static {
            initStaticParts();
        }

        private static void initStaticParts() {
            Factory factory = new Factory("FileCheck.java", ButtonListener.class);
            clickStaticPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "net.telvonix.im.util.FileCheck$ButtonListener",
                            "android.view.View", "view", "", "void"), 133);
        }

        /**
         * Real click handling, reached only when ClickFilterHook runs the closure built in
         * onClick.
         */
        static final void onClickBody(ButtonListener listener, View view, JoinPoint point) {
            FileCheck activity = listener.outer();
            switch (activity.downState) {
                case 0:
                    activity.download();
                    break;
                case 1:
                    // Stops the transfer and returns to state 0 so the next click starts over; the
                    // progress bar keeps its value.
                    activity.call.cancel();
                    activity.btnDown.setText(activity.getString(R.string.download));
                    activity.downState = 0;
                    break;
                case 2:
                    //找到文件
                    OpenFileHelper.openFile(activity.file, activity);
                    break;
                case 3:
                    activity.download();
                    break;
            }
        }

        @Override
        public void onClick(View v) {
            // The join point uses this listener as both this and target, and the clicked view as
            // its argument.
            JoinPoint point = Factory.makeJP(clickStaticPart, this, this, v);
            PointAspect.aspectOf().before(point);
            ClickFilterHook hook = ClickFilterHook.aspectOf();
            Object[] state = {this, v, point};
            // Whether onClickBody runs is left to clickFilterHook; the closure carries the
            // listener, the view and the join point.
            hook.clickFilterHook(new FileCheckButtonClickClosure(state).linkClosureAndJoinPoint(69648));
        }

        private FileCheck outer() {
            // Gives the static onClickBody access to the enclosing activity's fields and methods.
            return FileCheck.this;
        }
    }
}
