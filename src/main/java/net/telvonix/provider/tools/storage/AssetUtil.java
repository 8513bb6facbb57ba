/*
 * Checks whether a named file exists among the app's packaged assets by trying to open it.
 */
package net.telvonix.provider.tools.storage;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;

public class AssetUtil {

    /**
     * True when the asset file can be opened.
     */
    public static boolean findAsset(Context context, String fileName) {
        AssetManager am = context.getAssets();
        try {
            // The stream is closed at once, because only whether open succeeds matters.
            am.open(fileName).close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;

        }
    }
}
