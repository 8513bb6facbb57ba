// Stand-in for JPush (cn.jiguang.sdk:jpush): no JPush service here; alias and tags are kept locally and
// reported as set (code 0) on the main thread.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public final class JPushInterface {
    private static boolean initialized;

    public static void init(Context context) {
        initialized = true;
    }

    /** A null alias or tags leaves that part as it was; before init() the call fails with 6001. */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        int code = initialized ? 0 : 6001;
        if (callback != null) new Handler(Looper.getMainLooper()).post(() -> callback.gotResult(code, alias, tags));
    }

    private JPushInterface() {
    }
}
