package net.telvonix.provider.tools.storage;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;

public class AssetUtil {

    /**
     * True whenever listing the path raises no IOException. The names it returns are never looked
     * at.
     */
    public static boolean findAsset(Context context, String fileName) {
        AssetManager am = context.getAssets();
        try {
            am.list(fileName);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;

        }
    }
}
