/*
 * Logging helpers: logCombine joins strings into bracketed segments, and getProcess finds the
 * current process name by matching its pid among the running app processes.
 */
package net.telvonix.provider.log.util;

import android.app.ActivityManager;
import android.content.Context;

public class LoggerUtil {

    /**
     *  合并传入的字符串成一个  "[str1][str2]..."
     * @param last 是否跳过最后一个不拼接
     */
    public static String logCombine(boolean last,String... infos){
        final StringBuilder sb = new StringBuilder();
        // Example: logCombine(true, "a", "b", "c") gives [a][b]c, while logCombine(false, "a",
        // "b", "c") gives [a][b][c]; with no strings the result is empty.
        for (int i = 0; i < infos.length; i++) {
            boolean isLast = false;
            if (i == infos.length-1){
                isLast = true;
            }
            String info = infos[i];
            if (isLast && last){
                sb.append(info);
            }else {
                sb.append("[");
                sb.append(info);
                sb.append("]");
            }
        }
        return sb.toString();
    }

    /**
     * 获取当前进程名
     */
    public static String getProcess(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                .getRunningAppProcesses()) {
            // The first entry whose pid matches wins; if none matches, an empty string is
            // returned.
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return "";
    }
}
