/*
 * Static entry point that forwards loading, quitting and parsing to the shared OcrPredict
 * instance. One of the init methods must run before parseImage or quit, because loading creates
 * the worker and handlers these calls use.
 */
package com.telvonix.ocr;

import android.content.Context;
import android.graphics.Bitmap;

public class LKOcr {
    public static void init(Context context, OcrPredict.OcrLoadResultListener listener) {
        OcrPredict.getInstance().loadModel(context, listener);
    }

    public static void init(Context context) {
        OcrPredict.getInstance().loadModel(context);
    }

    public static void quit() {
        OcrPredict.getInstance().quit();
    }

    public static void parseImage(OcrTyp ocrTyp, Bitmap inputImage, OcrPredict.OcrParseResultListener listener) {
        OcrPredict.getInstance().runModel(ocrTyp, inputImage, listener);
    }
}
