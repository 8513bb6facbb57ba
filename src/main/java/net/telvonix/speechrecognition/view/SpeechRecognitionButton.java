/*
 * Acts as a press-and-hold microphone button that drives a recognizer from the speech SDK's
 * EventManager and reports progress to a listener. register must be called first to create the
 * manager, since start, stop, cancel and the engine load methods all send commands to it. Pressing
 * checks the microphone permission and, if the finger is still down when it is granted, calls
 * onStart and starts recognition. Releasing or cancelling the gesture stops it and calls onFinish.
 * Recognizer events arrive in onEvent, which parses their JSON parameters and forwards ready,
 * partial, final, volume and error results.
 */
package net.telvonix.speechrecognition.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;

import java.util.LinkedHashMap;
import java.util.Map;

import net.telvonix.http.lkjson.LKJSON;
import net.telvonix.platform.utils.BuildConfigUtils;
import net.telvonix.provider.permission.LKPermission;
import net.telvonix.provider.permission.SimpleOnRequestCallback;
import net.telvonix.provider.tools.Session;
import net.telvonix.speechrecognition.R;
import net.telvonix.speechrecognition.auth.AuthUtil;
import net.telvonix.speechrecognition.auth.AutoCheck;

/**
 * 语音识别按键的控制类。
 * <p/>
 * 因为语音识别过程中会改变界面状态，比如录音的状态，所以需要UI配合改变。
 * 所以为该控件添加按下和弹起的监听，在回调中处理UI的变化。
 */

public class SpeechRecognitionButton extends ImageButton implements EventListener {
    /**
     * Created in register and null until then.
     */
    private EventManager asr;
    private Context context;
    /**
     * True between ACTION_DOWN and ACTION_UP or ACTION_CANCEL; read by the permission callback,
     * which may run after the press.
     */
    private boolean pressed;

    public interface onTouchEventListener {
        void onStart();

        void onReady();

        void onPartial(String message);

        void onFinal(String message);

        void onVolume(String volume);

        void onError(String message);

        void onFinish();
    }

    private onTouchEventListener onTouchEventListener;

    /**
     * The context is cast to FragmentActivity on each press for the permission request, so it must
     * be one.
     */
    public void setOnTouchEventListener(Context context, SpeechRecognitionButton.onTouchEventListener onTouchEventListener) {
        this.onTouchEventListener = onTouchEventListener;
        this.context = context;
    }

    public SpeechRecognitionButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public SpeechRecognitionButton(Context context) {
        super(context);
        init();
    }

    public SpeechRecognitionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SpeechRecognitionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // 按下按键
            case MotionEvent.ACTION_DOWN: {
                pressed = true;
                // The callback may run later than the press, so the pressed check keeps a session
                // from starting after the finger has already lifted.
                LKPermission.checkPermission((FragmentActivity) context, new SimpleOnRequestCallback() {
                    @Override
                    public void requestSuccess() {
                        if (!pressed) {
                            return;
                        }
                        if (SpeechRecognitionButton.this.onTouchEventListener != null) {
                            SpeechRecognitionButton.this.onTouchEventListener.onStart();
                        }
                        SpeechRecognitionButton.this.start();
                    }
                }, "android.permission-group.MICROPHONE");
            }
            break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: { // 事件被父控件拦截时也要停止录音
                pressed = false;
                SpeechRecognitionButton.this.stop();
                if (SpeechRecognitionButton.this.onTouchEventListener != null) {
                    SpeechRecognitionButton.this.onTouchEventListener.onFinish();
                }

            }
            break;
        }
        // Returning true for every action keeps this view receiving the rest of the gesture,
        // including ACTION_UP.
        return true;
    }

    private void init() {
        //设置麦克风图标
        setImageDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.speech_mic));
    }

    @Override
    public void onEvent(String name, String params, byte[] data, int offset, int length) {
        if (name.equals("asr.ready")) { //录音就绪。
            onTouchEventListener.onReady();
        } else if (name.equals("asr.partial")) {
            if (params == null || params.isEmpty()) {
                return;
            }
            // Events are told apart by substring search on the raw params before any parsing;
            // nlu_result is tested first, so params holding it are dropped even if they also hold
            // another key.
            if (params.contains("\"nlu_result\"")) {
                // 语义结果不处理
            } else if (params.contains("\"partial_result\"")) {
                // 一句话的临时识别结果。
                if (onTouchEventListener != null) {
                    // best_result is read from the parsed params as a string and passed on
                    // unchanged.
                    JSONObject jsonObject = LKJSON.parseObject(params);
                    String bestResult = jsonObject.getString("best_result");
                    onTouchEventListener.onPartial(bestResult);
                }

            } else if (params.contains("\"final_result\"")) {
                // 一句话的最终识别结果
                JSONObject jsonObject = LKJSON.parseObject(params);
                String bestResult = jsonObject.getString("best_result");
                onTouchEventListener.onFinal(bestResult);
            }
        } else if (name.equals("asr.volume")) {
            // 音量返回
            if (onTouchEventListener != null) {
                JSONObject jsonObject = LKJSON.parseObject(params);
                // The volume value is forwarded as a string, not as a number.
                String bestResult = jsonObject.getString("volume");
                onTouchEventListener.onVolume(bestResult);
            }
        } else if (name.equals("asr.finish")) { //识别结束
            // Finish params carry an error code: 0 reports nothing, and any other value sends its
            // desc to onError. The listener's onFinish comes from the touch handler, not from
            // here.
            JSONObject jsonObject = LKJSON.parseObject(params);
            int error = jsonObject.getInteger("error");
            if (error != 0) {
                String desc = jsonObject.getString("desc");
                onTouchEventListener.onError(desc);
            }
        }
    }

    /**
     * Each call creates a new EventManager and registers this view as its listener.
     */
    public void register() {
        asr = EventManagerFactory.create(getContext(), "asr");
        asr.registerListener(this);
    }

    public void unregister() {
        asr.unregisterListener(this);
    }

    public void start() {
        // Starts from the parameters supplied by AuthUtil and adds the options below before
        // serializing them to JSON for asr.start.
        Map<String, Object> params = AuthUtil.getParam();
        Boolean enableOffline = (Boolean) BuildConfigUtils.getBuildConfig(10, 1);
        // When the build setting is true, decoder is set to 2, the same value loadOfflineEngine
        // uses, and the same flag is passed to AutoCheck.
        if (enableOffline) {
            params.put("decoder", 2);
        }

        // 提供音量
        params.put("accept-audio-volume", true);
        // 设置识别参数
        params.put("vad", "touch");
        params.put("disable-punctuation", true);
        // 根据场景设定
        params.put("pid", 1537);
        //自训练模型
        params.put("lm_id", 17642);
        // AutoCheck inspects the params and reports through a Handler on the current looper with
        // message 100; asr.start is sent right after, without waiting for that report.
        new AutoCheck(Session.getContext(), new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 100) {
                    AutoCheck autoCheck = (AutoCheck) msg.obj;
                    // The report is read while holding the AutoCheck lock; text other than the
                    // no-problems message goes to onError.
                    synchronized (autoCheck) {
                        String message = autoCheck.obtainErrorMessage();
                        //检测通过时不提示。
                        if (!message.contains("恭喜没有检测到任何问题")) {
                            SpeechRecognitionButton.this.onTouchEventListener.onError(message);
                        }
                    }
                }
            }
        }, enableOffline).checkAsr(params);
        String jsonString = new JSONObject(params).toString();
        asr.send("asr.start", jsonString, null, 0, 0);
    }

    public void stop() {
        asr.send("asr.stop", null, null, 0, 0); //下达停止录音指令
    }


    /**
     * 提前终止本轮的识别
     */
    public void cancel() {
        asr.send("asr.cancel", "{}", null, 0, 0);
    }


    public void loadOfflineEngine() {
        // Loads the grammar file from the app assets with decoder 2 through asr.kws.load;
        // unloadOfflineEngine sends the matching unload command.
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("decoder", 2);
        String grammar = "assets://baidu_speech_grammar.bsg";
        params.put("grammar", grammar);

        String json = new JSONObject(params).toString();
        asr.send("asr.kws.load", json, null, 0, 0);
    }

    public void unloadOfflineEngine() {
        asr.send("asr.kws.unload", null, null, 0, 0);
    }
}
