// Stand-in for the two support-library ViewCompat calls inside android-iconify 2.2.2 (built against
// com.android.support, which is not on this AndroidX class path): without it no IconTextView can be created.
package android.support.v4.view;

import android.view.View;

public class ViewCompat {
    public static boolean isAttachedToWindow(View view) {
        return view.isAttachedToWindow();
    }

    public static void postOnAnimation(View view, Runnable action) {
        view.postOnAnimation(action);
    }
}
