/*
 * Holds the OCR settings as static fields and refreshes them from the app's default shared
 * preferences, where every value is stored as a string. initConfig compares settings in two
 * groups. If any of label path, detection long side and score threshold differs, all three are
 * overwritten together, and the model path, thread count and power mode group is handled the same
 * way. Only the second group decides the returned flag.
 */
package com.telvonix.ocr;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class OcrConfig {
    public static String modelPath = "ch_PP-OCRv2";
    public static String labelPath = "labels/ppocr_keys_v1.txt";
    public static int cpuThreadNum = 4;
    public static String cpuPowerMode = "LITE_POWER_HIGH";
    public static int detLongSize = 960;
    public static float scoreThreshold = 0.1f;

    public static boolean initConfig(Context context) {
        boolean updating = false;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // This default differs from the field's initial value, so a first call with no stored
        // preference always updates the model group and returns true.
        String model_path = sharedPreferences.getString("MODEL_PATH_KEY", "models/ch_PP-OCRv2");
        String label_path = sharedPreferences.getString("LABEL_PATH_KEY", "labels/ppocr_keys_v1.txt");
        updating |= !label_path.equalsIgnoreCase(OcrConfig.labelPath);
        // A stored value that is not numeric makes parseInt throw NumberFormatException.
        int cpu_thread_num = Integer.parseInt(sharedPreferences.getString("CPU_THREAD_NUM_KEY", "4"));
        String cpu_power_mode = sharedPreferences.getString("CPU_POWER_MODE_KEY", "LITE_POWER_HIGH");
        int det_long_size = Integer.parseInt(sharedPreferences.getString("DET_LONG_SIZE_KEY", "960"));
        updating |= det_long_size != OcrConfig.detLongSize;
        float score_threshold = Float.parseFloat(sharedPreferences.getString("SCORE_THRESHOLD_KEY", "0.1"));
        updating |= score_threshold != OcrConfig.scoreThreshold;
        if (updating) {
            OcrConfig.labelPath = label_path;
            OcrConfig.detLongSize = det_long_size;
            OcrConfig.scoreThreshold = score_threshold;
        }
        // The flag is reset so the return value reflects only the model, thread and power-mode
        // group, and a change in label path alone returns false.
        updating = false;
        updating |= !model_path.equalsIgnoreCase(OcrConfig.modelPath);
        updating |= cpu_thread_num != OcrConfig.cpuThreadNum;
        updating |= !cpu_power_mode.equalsIgnoreCase(OcrConfig.cpuPowerMode);
        if (updating) {
            OcrConfig.modelPath = model_path;
            OcrConfig.cpuThreadNum = cpu_thread_num;
            OcrConfig.cpuPowerMode = cpu_power_mode;
        }
        return updating;
    }
}
