/*
 * A BitmapTranslate that returns the given bitmap itself, unchanged and uncopied.
 */
package com.luck.picture.lib.compress.translate;

import android.graphics.Bitmap;

public class DefaultBitmapTranslate implements BitmapTranslate {
    @Override
    public Bitmap translate(Bitmap bitmap) {
        return bitmap;
    }
}
