/*
 * Supplies the app-specific external storage directory paths for crash, tracking and business
 * logs, each named by one of the tag constants.
 */
package net.telvonix.provider.log.util;

import android.content.Context;

public class LogConfig {

    public static final String TAG_CRASH = "crash";
    public static final String TAG_TRACKING = "tracking";
    public static final String TAG_BUSINESS = "business";


    public static String getCrashDir(Context context){
            // getExternalFilesDir creates the tag-named directory under the app's external files
            // area if it does not exist yet.
            return context.getExternalFilesDir(TAG_CRASH).getAbsolutePath();
    }

    public static String getTrackingDir(Context context){
        return context.getExternalFilesDir(TAG_TRACKING).getAbsolutePath();
    }

    public static String getBusinessDir(Context context){
        return context.getExternalFilesDir(TAG_BUSINESS).getAbsolutePath();
    }


}
