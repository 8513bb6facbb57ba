/*
 * Plays a video given by the "path" extra and can copy it into a DCIM folder named after the
 * package. A path containing "http" is played from a cache file named by an MD5 of its key; when
 * no usable cache exists, it is first downloaded to a ".d" file and then renamed. A save requested
 * before the download finishes is stored in waitTask and run from the download's success callback.
 * The pending download is cancelled and playback stopped in onDestroy.
 */
package com.lornevio.camera.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.R;
import com.luck.picture.lib.tools.CryptoUtil;
import com.luck.picture.lib.tools.ImageUtils;
import com.luck.picture.lib.tools.PathUtils;
import com.luck.picture.lib.tools.ToastUtils;
import com.lornevio.camera.video.utils.FileDownLoad;

import java.io.File;

import okhttp3.Call;

import okio.BufferedSource;
import okio.Okio;
import okio.Sink;
import okio.Source;

public class VideoPlayActivity extends FragmentActivity {
    private VideoView mVideoView;
    private TextView saveBtn;
    private File cacheFile;
    private Call call;
    /**
     * Holds this activity, so the save lambda can pass it as a Context.
     */
    private Context activity;
    /**
     * Save action deferred until the download completes; set only when the save button is tapped
     * while cacheFile does not exist yet.
     */
    private Runnable waitTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        initView();
    }

    private void initView() {
        mVideoView = findViewById(R.id.video_view);
        saveBtn = findViewById(R.id.saveBtn);
        activity = this;
        String mPath = getIntent().getStringExtra("path");
        // Any path containing "http" counts as remote; other non-null paths are played in place.
        if (mPath != null && mPath.contains("http")) {
            String uid = CryptoUtil.md5(ImageUtils.getNoSeedKey(mPath).toString());
            cacheFile = new File(PathUtils.getDiskFileDir(this), uid + ".mp4");
            // A cached file is reused only when it is larger than 100 * 1024 = 102400 bytes; a
            // smaller or missing file is downloaded again.
            if (cacheFile.exists() && cacheFile.length() > 100 * 1024) {
                prepareStartVideo();
            } else {
                // Downloading to a separate ".d" file means cacheFile appears only after the
                // rename on success. This is what the save click checks through
                // cacheFile.exists().
                File downLoadFile = new File(cacheFile.getAbsoluteFile() + ".d");
                FileDownLoad fileDownLoad = new FileDownLoad(mPath, downLoadFile.getAbsolutePath(), new FileDownLoad.CallBack() {
                    @Override
                    public void onSuccess() {
                        downLoadFile.renameTo(cacheFile);
                        if (waitTask != null) waitTask.run();
                        prepareStartVideo();
                    }

                    @Override
                    public void onFailure() {

                    }

                    @Override
                    public void onLoading(int totalSize, int downLoadSize) {

                    }

                    @Override
                    public void onStart() {

                    }
                });
                call = fileDownLoad.download();
            }
        } else if (mPath != null) {
            cacheFile = new File(mPath);
            prepareStartVideo();
        }
        // The save name uses the same MD5 key as the cache file, so a copy saved earlier is found
        // again on the next visit.
        File saveFile = new File(PathUtils.getSDDCIMDir() + File.separator + getPackageName() + File.separator + CryptoUtil.md5(mPath == null ? "" : ImageUtils.getNoSeedKey(mPath).toString()) + ".mp4");
        saveBtn.setOnClickListener(view -> {
            // Copies the whole cache file into saveFile through Okio. On success it shows a toast,
            // hides the button and asks the media scanner to index the new file. Any exception
            // only shows the failure toast.
            Runnable exec = () -> {
                try {
                    saveFile.getParentFile().mkdirs();
                    try (Source input = Okio.source(cacheFile); Sink output = Okio.sink(saveFile)) {
                        BufferedSource buffer = Okio.buffer(input);
                        buffer.readAll(output);
                    }
                    ToastUtils.s(activity, getString(R.string.saved_successfully));
                    updateSaveBtn(false);
                    MediaScannerConnection.scanFile(activity, new String[]{saveFile.getAbsolutePath()}, null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.s(activity, getString(R.string.save_failed));
                }
            };
            // Before the download's rename, cacheFile is absent, so the copy waits in waitTask. A
            // later tap replaces the earlier pending task.
            if (cacheFile.exists()) {
                exec.run();
            } else {
                waitTask = exec;
            }
        });
        // The button is shown only for remote videos whose saved copy does not yet exist.
        updateSaveBtn(mPath != null && mPath.contains("http") && !saveFile.exists());
    }

    private void prepareStartVideo() {
        MediaController mController = new MediaController(this);
        mVideoView.setMediaController(mController);
        mController.setMediaPlayer(mVideoView);
        mVideoView.setVideoPath(cacheFile.getAbsolutePath());
        // Playback starts only once the player reports it is prepared.
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mVideoView.start();
                mVideoView.requestFocus();
            }
        });
    }

    private void updateSaveBtn(boolean visible) {
        saveBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the download makes OkHttp fail the call, which reaches the callback's
        // onFailure.
        if (call != null) call.cancel();
        if (mVideoView != null) mVideoView.stopPlayback();
    }
}
