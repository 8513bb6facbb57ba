/*
 * Writes to Android's debug log under one fixed tag, but only after setDebugAble(true); the
 * varargs form runs String.format only while logging is on.
 */
package net.telvonix.widget.classify.util;

import android.util.Log;

public class L {
    private static final String TAG="ClassifyView";
    private static boolean DEBUG=false;
    public static void setDebugAble(boolean debugAble){
        DEBUG=debugAble;
    }
    public static void d(String msg){
        if(DEBUG)
            Log.d(TAG,msg);
    }
    public static void d(String msg,Object... objects){
        if(DEBUG)
            Log.d(TAG,String.format(msg,objects));
    }
}
