/*
 * Stamps a text mark onto a copy of a bitmap near its bottom-left corner. translate fixes the text
 * size at 14 dp and the offsets at 10 dp from the left and 8 dp from the bottom.
 * drawTextToLeftBottom converts these values to pixels and prepares the paint. drawTextToBitmap
 * then draws on a mutable copy, so the input bitmap is never drawn on.
 */
package com.luck.picture.lib.compress.translate;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class MarkBitmapTranslate implements BitmapTranslate {


    private Context context;
    private String markText;
    private int    markColor;

    public MarkBitmapTranslate(Context context, String markText, int markColor) {
        this.context = context;
        this.markText = markText;
        this.markColor = markColor;
    }

    @Override
    public Bitmap translate(Bitmap bitmap) {
        int textSize = 14;
        int textColor = markColor;
        Bitmap translateBitmap = drawTextToLeftBottom(context, bitmap, markText, textSize, textColor, 10, 8);
        return translateBitmap;
    }


    private Bitmap drawTextToBitmap(Context context, Bitmap bitmap, String gText, Paint paint, Rect bounds, int paddingLeft, int paddingTop) {

        paint.setDither(true); // 获取跟清晰的图像采样
        paint.setFilterBitmap(true);// 过滤一些
        // RGB_565 has no alpha channel, so any transparency in the source is lost in the returned
        // copy.
        Bitmap bitmapConfig = bitmap.copy(Bitmap.Config.RGB_565, true);
        Canvas canvas = new Canvas(bitmapConfig);
        canvas.drawText(gText, paddingLeft, paddingTop, paint);
        return bitmapConfig;
    }

    private Bitmap drawTextToLeftBottom(Context context, Bitmap bitmap, String gText, int textSize, int color, int paddingLeft, int paddingBottom) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(dp2px(context, textSize));
        Rect bounds = new Rect();
        paint.getTextBounds(gText, 0, gText.length(), bounds);
        int startX = dp2px(context, paddingLeft);
        // drawText's y is the text baseline, so the baseline sits 8 dp above the bottom edge and
        // descenders can reach lower; the measured bounds are not used for placement.
        int startY = bitmap.getHeight() - dp2px(context, paddingBottom);
        return drawTextToBitmap(context, bitmap, gText, paint, bounds, startX, startY);
    }

    private int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel; for example, 14 dp at density 2.75 gives 38.5 + 0.5 = 39
        // px.
        return (int) (dpValue * scale + 0.5f);
    }
}
