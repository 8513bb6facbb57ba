// Stand-in for PictureSelector 2.x (io.github.lucksiege:pictureselector, this app's fork): tools.ToastUtils.
package com.luck.picture.lib.tools;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtils {
    public static void s(Context context, String text) {
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    private ToastUtils() {
    }
}
