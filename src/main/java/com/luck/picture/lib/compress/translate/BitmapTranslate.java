/*
 * Single-method contract that maps one Bitmap to a replacement Bitmap.
 */
package com.luck.picture.lib.compress.translate;

import android.graphics.Bitmap;

/**
 * 处理Bitmap
 */

public interface BitmapTranslate {

    Bitmap translate(Bitmap bitmap);
}
