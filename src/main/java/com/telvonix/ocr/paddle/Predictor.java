package com.telvonix.ocr.paddle;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Front of the Paddle-Lite OCR engine. The engine is a native library that is not part of this
 * build, so no model ever loads: init reports failure, runModel recognises nothing, and the
 * outputs are the input image, an empty line list and empty text.
 */
public class Predictor {
    private static final String TAG = "Predictor";
    private boolean loaded;
    private Bitmap inputImage;
    private final List<OcrResultModel> outputList = new ArrayList<>();

    public boolean init(Context context, String modelPath, String labelPath, int useOpencl, int cpuThreadNum,
                        String cpuPowerMode, int detLongSize, float scoreThreshold) {
        Log.w(TAG, "OCR engine not available, model " + modelPath + " not loaded");
        loaded = false;
        return false;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void releaseModel() {
        loaded = false;
        outputList.clear();
    }

    public void setInputImage(Bitmap image) {
        inputImage = image;
    }

    /** Recognises nothing while no model is loaded. */
    public boolean runModel(int runDet, int runCls, int runRec, int ocrType) {
        outputList.clear();
        return loaded;
    }

    public Bitmap outputImage() {
        return inputImage;
    }

    public List<OcrResultModel> outputList() {
        return outputList;
    }

    /** The recognised lines, one per line. */
    public String outputResult() {
        StringBuilder sb = new StringBuilder();
        for (OcrResultModel m : outputList) sb.append(m.getLabel()).append('\n');
        return sb.toString();
    }
}
