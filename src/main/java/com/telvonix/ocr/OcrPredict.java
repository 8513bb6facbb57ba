/*
 * Drives model loading and recognition on a dedicated HandlerThread through one shared instance.
 * loadModel refreshes OcrConfig, builds a receiver Handler bound to the calling thread's looper
 * and a sender Handler on a new worker thread, then queues a load request. runModel queues the OCR
 * type, bitmap and listener. The worker runs the predictor, turns its text regions into a string
 * with the parser for that type, and posts the listener and string back to the receiver, which
 * calls the listener on the caller's thread. Because ocrTyp and the outputs are instance fields
 * written on the worker, requests are handled one at a time in queue order.
 */
package com.telvonix.ocr;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.telvonix.ocr.impl.CarImpl;
import com.telvonix.ocr.impl.IdentifyCardImpl;
import com.telvonix.ocr.impl.TicketImpl;
import com.telvonix.ocr.paddle.OcrResultModel;
import com.telvonix.ocr.paddle.Predictor;

import java.util.ArrayList;
import java.util.List;

public class OcrPredict {
    private static final String TAG = "OcrPredict";
    private Context context;
    protected OcrParseResultListener parseListener;
    protected OcrLoadResultListener loadListener;

    /**
     * Static and created alongside the instance, so the same predictor is reused by every load and
     * run.
     */
    private static Predictor predictor;
    protected OcrTyp ocrTyp;

    protected Handler receiver = null; // Receive messages from worker thread
    protected Handler sender = null; // Send command to worker thread
    protected HandlerThread worker = null; // Worker thread to load&run model

    // Message codes exchanged between the caller and the worker thread
    public static final int REQUEST_LOAD_MODEL = 0;
    public static final int REQUEST_RUN_MODEL = 1;
    public static final int RESPONSE_LOAD_MODEL_SUCCESSED = 0;
    public static final int RESPONSE_LOAD_MODEL_FAILED = 1;
    public static final int RESPONSE_RUN_MODEL_SUCCESSED = 2;
    public static final int RESPONSE_RUN_MODEL_FAILED = 3;

    private Bitmap outputImage = null;
    private String outputResult = "";
    private static OcrPredict sInstance;

    private List<OcrResultModel> outputList = new ArrayList<>();

    private OcrPredict() {
    }

    /**
     * Lazily creates the single instance together with the predictor inside a class lock.
     */
    public static OcrPredict getInstance() {
        if (sInstance == null) {
            synchronized (OcrPredict.class) {
                if (sInstance == null) {
                    sInstance = new OcrPredict();
                    predictor = new Predictor();
                }
            }
        }
        return sInstance;
    }

    /**
     * Preferences are read before the handlers are built, and the queued load then uses whatever
     * OcrConfig holds.
     */
    private void init(Context context) {
        OcrConfig.initConfig(context);
        sInstance.prepare();
    }

    interface Callback {
        void done();
    }

    /**
     * The worker exists only after a loadModel call, so that call must come first.
     */
    public void quit() {
        if (predictor != null) predictor.releaseModel();
        worker.quit();
    }

    private void prepare() {
        // A Handler built with no arguments binds to the current thread's looper, so loadModel
        // must run on a thread with a looper, and callbacks arrive on that thread.
        receiver = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case RESPONSE_LOAD_MODEL_SUCCESSED:
                        if (loadListener != null) {
                            loadListener.onLoadSuccess();
                        }
                        break;
                    case RESPONSE_LOAD_MODEL_FAILED:
                        if (loadListener != null) {
                            loadListener.onLoadFail();
                        }
                        break;
                    case RESPONSE_RUN_MODEL_SUCCESSED: {
                        Object[] res = (Object[]) msg.obj;
                        // The listener comes from the message rather than parseListener, so each
                        // result reaches the listener that made its request even if runModel was
                        // called again in the meantime.
                        if (res[0] != null) {
                            ((OcrParseResultListener) res[0]).onParseSuccess((String) res[1]);
                        }
                        break;
                    }
                    case RESPONSE_RUN_MODEL_FAILED: {
                        Object[] res = (Object[]) msg.obj;
                        if (res[0] != null) {
                            ((OcrParseResultListener) res[0]).onParseFail();
                        }
                    }
                    default:
                        break;
                }
            }
        };
        // On a repeated load, the old worker stops after messages already due. The new sender
        // replaces the old one, so later requests go only to the fresh thread.
        if (worker != null) {
            worker.quitSafely();
        }
        worker = new HandlerThread("Predictor Worker");
        worker.start();
        sender = new Handler(worker.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case REQUEST_LOAD_MODEL:
                        // Load model
                        if (onLoadModel()) {
                            receiver.sendEmptyMessage(RESPONSE_LOAD_MODEL_SUCCESSED);
                        } else {
                            receiver.sendEmptyMessage(RESPONSE_LOAD_MODEL_FAILED);
                        }
                        break;
                    case REQUEST_RUN_MODEL:
                        // The request carries its own type, image and listener; the listener and
                        // finished result are passed back with the response message.
                        Object[] req = (Object[]) msg.obj;
                        // Stored on the instance because onRunModel and getOutputResult read the
                        // type from there.
                        ocrTyp = (OcrTyp) req[0];
                        predictor.setInputImage((Bitmap) req[1]);
                        if (onRunModel()) {
                            // outputResult is sent in both outcomes and holds whatever
                            // getOutputResult produced for this run.
                            receiver.obtainMessage(RESPONSE_RUN_MODEL_SUCCESSED, new Object[]{req[2], outputResult}).sendToTarget();
                        } else {
                            receiver.obtainMessage(RESPONSE_RUN_MODEL_FAILED, new Object[]{req[2], outputResult}).sendToTarget();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    public void loadModel(Context context) {
        this.context = context;
        this.init(context);
        sender.sendEmptyMessage(REQUEST_LOAD_MODEL);
    }

    public void loadModel(Context context, OcrLoadResultListener loadListener) {
        this.loadListener = loadListener;
        this.loadModel(context);
    }

    /**
     * Runs on the worker. A loaded model is released before reloading, so changed OcrConfig values
     * take effect.
     */
    private boolean onLoadModel() {
        if (predictor.isLoaded()) {
            predictor.releaseModel();
        }
        return predictor.init(context, OcrConfig.modelPath, OcrConfig.labelPath, 1, OcrConfig.cpuThreadNum,
                OcrConfig.cpuPowerMode, OcrConfig.detLongSize, OcrConfig.scoreThreshold);
    }

    /**
     * The type, image and listener are queued with the request; the worker hands the image to the
     * predictor before inference.
     */
    public void runModel(OcrTyp ocrTyp, Bitmap inputImage, OcrParseResultListener listener) {
        // Kept on the instance, though the response delivers the listener carried in the message.
        this.parseListener = listener;
        sender.obtainMessage(REQUEST_RUN_MODEL, new Object[]{ocrTyp, inputImage, listener}).sendToTarget();
    }

    public boolean onRunModel() {
        // The type's ordinal is passed to the predictor, so reordering OcrTyp changes the value it
        // receives.
        Boolean isRunModel = predictor.runModel(1, 1, 1, ocrTyp.ordinal());
        outputImage = predictor.outputImage();
        outputList = predictor.outputList();
        this.getOutputResult();
        // Outputs are read and parsed first, and the run reports failure if no model is loaded
        // even when inference returned true.
        return predictor.isLoaded() && isRunModel;
    }

    private void getOutputResult() {
        // COMMON and any unlisted type use the predictor's own result string, while the three
        // document types build JSON from the region list.
        switch (ocrTyp) {
            case IDENTIFYCARD:
                outputResult = new IdentifyCardImpl().parseOutputResult(outputList);
                break;
            case CAR:
                outputResult = new CarImpl().parseOutputResult(outputList);
                break;
            case TICKET:
                outputResult = new TicketImpl().parseOutputResult(outputList);
                break;
            case COMMON:
            default:
                outputResult = predictor.outputResult();
        }
        Log.e(TAG, ocrTyp.name() + " : " + outputResult);
    }

    public interface OcrParseResultListener {
        void onParseSuccess(String result);

        void onParseFail();
    }

    /**
     * Package-private, so load callbacks can only be implemented inside this package.
     */
    interface OcrLoadResultListener {
        void onLoadSuccess();

        void onLoadFail();
    }
}
