/*
 * A floating panel that records audio with MediaRecorder, shows the elapsed time and uploads the
 * finished file. initView wires three click listeners that hold a reference to the panel; the
 * start listener's permission callback reads mState and calls startRecord, pauseRecord or
 * resumeRecord. A main-looper Handler ticks once a second to advance timeCount and the time label.
 * finishRecord stops the recorder and uploads the file with the "data" object from setMsg, then
 * hands the file's metadata as JSON to the listener from setSimpleListener. Dragging moves the
 * panel vertically, and on release it is clamped to the screen.
 */
package net.telvonix.record.view;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.example.record.R;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import net.telvonix.platform.netfile.NetFileUtil;
import net.telvonix.platform.utils.PlatformService;
import net.telvonix.provider.base.BaseActivity;
import net.telvonix.provider.tools.Session;
import net.telvonix.provider.tools.SimpleListener;
import net.telvonix.provider.tools.storage.FileExtUtil;
import net.telvonix.provider.tools.storage.PathUtils;
import net.telvonix.provider.tools.time.DateUtil;
import net.telvonix.provider.tools.ui.ScreenUtils;
import net.telvonix.provider.tools.ui.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义语音面板
 */
public class PopVoicePanelView extends FrameLayout {

    private static final String TAG = "PopVoicePanelView";


    /**
     * 开始录制
     */
    private static final int RECORDING = 1;
    /**
     * 录制暂停
     */
    private static final int RECORD_PAUSE = 2;
    /**
     * 录制结束
     */
    private static final int RECORD_STOP = 0;

    /**
     * 录制最短时间
     */

    private static final int MIN_INTERVAL_TIME = 1;

    /**
     * Holds RECORD_STOP, RECORDING or RECORD_PAUSE and is read by StartRecordPermissionCallback.
     * In start, pause and resume it changes only after the recorder call returns normally;
     * stopRecording always resets it to RECORD_STOP.
     */
    int mState;
    private SimpleListener<String> simpleListener;
    private String outputPath;
    private MediaRecorder recorder;
    TextView tvTime;
    private View llDelete;
    private View llSend;

    int timeCount;
    private String lengthTime;
    private static final int MSG_TIME = 1;

    /**
     * Must be set through setMsg before finishRecord; getResult reads pkValue, tableName and pgmId
     * from its "data" object.
     */
    private JSONObject msg;
    /**
     * 最小滑动距离
     */
    private float minTouchSlop = 5;
    private float mDownX;
    private float mDownY;

    private int screenHeight;
    private int statusBarHeight;

    /**
     * Each MSG_TIME handling posts the next one a second later, so one pending message keeps the
     * clock running until removeMessages(MSG_TIME) cancels it. When tvTime is null the count and
     * label are skipped, but the chain still continues.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_TIME:
                    if (tvTime != null) {
                        timeCount++;
                        tvTime.setText(transformTime(timeCount));
                    }
                    sendEmptyMessageDelayed(MSG_TIME, 1000);
                    break;
            }
        }
    };

    /**
     * Formats seconds as mm:ss with two-digit fields; for example, 65 gives "01:05" and 754 gives
     * "12:34". Minutes are taken from the remainder after whole hours, and 0 returns "00:00"
     * early.
     */
    final String transformTime(int totalTime) {

        if (totalTime == 0) {
            return "00:00";
        }

        int hour = totalTime / 3600;
        int other = totalTime % 3600;
        int min = other / 60;
        int sec = other % 60;
        StringBuilder sbTime = new StringBuilder();

        if (min > 0) {
            if (min <= 9) {
                sbTime.append("0");
            }
            sbTime.append(min);
        }else {
            sbTime.append("00");
        }

        sbTime.append(":");

        if (sec > 0) {
            if (sec <= 9) {
                sbTime.append("0");
            }
            sbTime.append(sec);
        }else {
            sbTime.append("00");
        }

        return sbTime.toString();
    }

    public PopVoicePanelView(Context context) {
        this(context, null);
    }

    public PopVoicePanelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PopVoicePanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflates the layout into this FrameLayout, so the findViewById calls below search its
        // children.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_pop_voice_panel, this);
        RecordWaveView recordWaveView = findViewById(R.id.rwv_record_wave);
        recordWaveView.setNeedLoop(false);
        screenHeight = ScreenUtils.getScreenHeight(getContext());
        statusBarHeight = ScreenUtils.getStatusBarHeight(getContext());
        tvTime = findViewById(R.id.tv_time);
        View llStartRecord = findViewById(R.id.ll_start_record);
        TextView tvRecord = findViewById(R.id.tv_record);
        ImageView ivRecord = findViewById(R.id.iv_record);
        llStartRecord.setOnClickListener(new StartRecordClickListener(this, recordWaveView, tvRecord, ivRecord));
        llDelete = findViewById(R.id.ll_delete);
        llDelete.setOnClickListener(new DeleteRecordClickListener(this, tvRecord, ivRecord, recordWaveView));
        llSend = findViewById(R.id.ll_send);
        llSend.setOnClickListener(new SendRecordClickListener(this, recordWaveView));

        // Delete and send start disabled and dimmed to half alpha; StartRecordPermissionCallback
        // enables them.
        updateViewClickable(false);
    }

    final void updateViewClickable(boolean clickable) {
        llDelete.setClickable(clickable);
        llSend.setClickable(clickable);
        llDelete.setAlpha(clickable ? 1.0f : 0.5f);
        llSend.setAlpha(clickable ? 1.0f : 0.5f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true below consumes ACTION_DOWN, which this view needs in order to receive the
        // MOVE and UP events of the same gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Offsets are measured from the previous event rather than from the first touch,
                // because mDownX and mDownY are updated after each move.
                float disX = event.getRawX() - mDownX;
                float disY = event.getRawY() - mDownY;
                updateLayoutParams((int) disX, (int) disY);
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                break;
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clamps the top edge between statusBarHeight and screenHeight minus the panel
                // height; for example, a 400 px panel on a 1920 px screen ends with y at most
                // 1520.
                if (getY() < statusBarHeight){
                    setY(statusBarHeight);
                }else if (getY() > (screenHeight - getHeight())){
                    setY(screenHeight - getHeight());
                }
                break;
        }

        return true;
    }

    protected boolean isFingerMove(float disX, float disY) {
        return Math.abs(disX) >= minTouchSlop || Math.abs(disY) >= minTouchSlop;
    }


    /**
     * 恢复录音
     */
    final void resumeRecord() {
        Log.i(TAG, "resumeRecord()");
        // The tick is scheduled independently of the recorder call, so the clock runs even if the
        // recorder is null or resume throws. Exceptions from resume, such as a wrong recorder
        // state, are printed and leave mState unchanged.
        handler.sendEmptyMessageDelayed(MSG_TIME, 1000);

        try {
            if (recorder != null) {
                recorder.resume();
                mState = RECORDING;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 暂停录音
     */
    final void pauseRecord() {
        Log.i(TAG, "pauseRecord()");
        // Removing the tick first keeps the elapsed time frozen while paused.
        handler.removeMessages(MSG_TIME);
        try {
            if (recorder != null) {
                recorder.pause();
                mState = RECORD_PAUSE;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 完成录音
     */
    final void finishRecord() {
        // The recorder is stopped and released, which finalizes the file, before lengthTime is
        // built from timeCount and the upload starts.
        stopRecording();
        lengthTime = transform(timeCount);
        getResult();
    }

    /**
     * 开始录音
     */
    final void startRecord() {
        // The timer starts before the recorder. If prepare fails, the recorder is stopped, the
        // tick is removed and the output path is cleared.
        handler.sendEmptyMessageDelayed(MSG_TIME, 1000);

        try {
            //通过系统时间作为文件名
            outputPath = PathUtils.getRecordPathByCurrentDateTime(getContext()); //输出文件
            // An existing recorder is reused; stopRecording sets it to null, so a session after a
            // stop gets a new one.
            if (recorder == null) {
                recorder = new MediaRecorder();
            }
            // MediaRecorder needs this order: audio source, then output format, then encoder and
            // output file, then prepare and start.
            recorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);            //默认音频源
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);         //输出格式为AAC_ADTS
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);              //音频编码为AAC
            recorder.setOutputFile(outputPath);
            recorder.prepare();
            // Only IOException is caught below; exceptions thrown by start reach the caller.
            recorder.start();
            mState = RECORDING;
        } catch (IOException e) {
            e.printStackTrace();
            stopRecording();
            outputPath = "";
        }
    }

    /**
     * 取消录音
     */
    final void cancelRecord() {
        stopRecording();                                                             //停止录音
        Toast.makeText(getContext(), getContext().getString(R.string.lcim_chat_cancelRecord), Toast.LENGTH_SHORT).show();
        removeFile();
    }

    /**
     * 停止录音
     */
    private void stopRecording() {
        Log.i(TAG, "stopRecording()");
        handler.removeMessages(MSG_TIME);
        if (recorder != null) {
            try {
                // MediaRecorder.stop throws a RuntimeException when no valid data was recorded. It
                // is swallowed here, and finally still releases the recorder and sets it to null.
                recorder.stop();
                mState = RECORD_STOP;
            } catch (Exception ignored) {
            } finally {
                recorder.release();
                recorder = null;
                mState = RECORD_STOP;
            }
        }
    }

    /**
     * 将秒转化为X时X分X秒形式
     */
    private String transform(int time) {

        // For example, 3725 gives "1时2分5秒", 60 gives "1分", and 0 gives an empty string, because
        // parts that are zero are omitted.
        int hour = time / 3600;
        int other = time % 3600;
        int min = other / 60;
        int sec = other % 60;

        return (hour > 0 ? (hour + "时") : "") + (min > 0 ? (min + "分") : "") + (sec > 0 ? (sec + "秒") : "");
    }

    /**
     * 发送结果
     */
    private void getResult() {
        // An empty path means no file was produced, as when prepare failed in startRecord, so
        // nothing is uploaded.
        if (TextUtils.isEmpty(outputPath)) {
            return;
        }
        // The progress dialog is shown only when the context is a BaseActivity; the callback
        // closes it under the same check.
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).showProgressDialog("");
        }

        JSONObject data = msg.optJSONObject("data");
        String pgmId = data.optString("pgmId");

        NetFileUtil.uploadFile(data.optString("pkValue"), data.optString("tableName"),
                pgmId, outputPath, new SimpleListener<String>() {
                    @Override
                    public void done(String docId, Exception e) {
                        super.done(docId, e);
                        if (getContext() instanceof BaseActivity) {
                            ((BaseActivity) getContext()).closeProgressDialog();
                        }
                        // On failure only a toast is shown; the panel and the recorded file stay
                        // in place.
                        if (e != null) {
                            e.printStackTrace();
                            ToastUtil.toast("上传失败！");
                            return;
                        }
                        ToastUtil.toast("上传成功！");

                        // Passes the listener a JSON string with the file name, server docId,
                        // extension, local path, upload time, size in bytes, owner and lengthTime
                        // text. A JSONException skips the listener, but the panel is still removed
                        // below.
                        JSONObject json = new JSONObject();
                        try {
                            File f = new File(outputPath);
                            json.put("fileName", f.getName());
                            json.put("docId", docId);
                            json.put("fileExtName", FileExtUtil.getExt(f.getName()));
                            json.put("path", outputPath);
                            json.put("uploadTime", DateUtil.getDateHour(new Date()));
                            json.put("fileSize", String.valueOf(f.length()));
                            json.put("ownerId", Session.getUserId());
                            json.put("ownerName", Session.getUserName());
                            json.put("lengthTime", lengthTime);

                            if (simpleListener != null){
                                simpleListener.done(json.toString(), null);
                            }
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                        // Assumes the context is a FragmentActivity. The panel is removed after
                        // every successful upload.
                        PlatformService.instance().performRemovePopRecordPanelVoiceListener((FragmentActivity) getContext(), new SimpleListener<>());
                    }
                });
    }

    private void removeFile() {
        // Called by cancelRecord after the recorder is released; it deletes the file only if it
        // exists.
        File file = new File(outputPath);
        if (file.exists()) {
            file.delete();
        }
    }

    private void updateLayoutParams(int xOffset, int yOffset) {
        // xOffset is ignored, so dragging moves the panel only up and down.
        setY(getY() + yOffset);
    }

    public void setSimpleListener(SimpleListener simpleListener) {
        this.simpleListener = simpleListener;
    }

    public void setMsg(JSONObject msg) {
        this.msg = msg;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the recorder and ends the tick chain if the panel leaves the window
        // mid-recording.
        stopRecording();
        handler.removeMessages(MSG_TIME);
    }
}
