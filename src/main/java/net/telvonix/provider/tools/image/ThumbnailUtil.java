/*
 * Composes up to nine drawable resources into one grid image with three per row, drawn over a
 * translucent rounded rectangle. The canvas size comes from the first resource's bounds multiplied
 * by half the screen density. Each tile is a resource shrunk by getSmallSizeBitmap, with padding
 * of 1.5 times the density in pixels.
 */
package net.telvonix.provider.tools.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.List;

public class ThumbnailUtil {

    public static Bitmap createThumbnailByResIds(Context context, List<Integer> resids) {

        if (resids == null || resids.size() == 0) {
            return null;
        }

        // Resources beyond the ninth are ignored so the 3x3 grid is never exceeded.
        int max_num = 9;
        int picNum = resids.size();
        if (resids.size() > max_num) {
            picNum = max_num;
        }

        float displayDensity = context.getResources().getDisplayMetrics().density; //屏幕密度
        // For example, at density 2.0 the padding is 3 pixels.
        int processPadding = (int) (1.5 * displayDensity);

        BitmapFactory.Options options = getBitmapBounds(context, resids.get(0));
        // For example, reported bounds of 120x120 at density 3.0 give a 180x180 canvas.
        options.outWidth = ((int) (options.outWidth * displayDensity / 2));
        options.outHeight = ((int) (options.outHeight * displayDensity / 2));

        Bitmap bitmap = Bitmap.createBitmap(options.outWidth, options.outHeight, Bitmap.Config.ARGB_4444);

        Canvas canvas = new Canvas(bitmap);
        canvas.drawARGB(0, 239, 238, 243);
        Paint roundPaint = new Paint();
        roundPaint.setColor(0x99EFEEF3);
        RectF roundRect = new RectF(0, 0, options.outWidth, options.outHeight); // 表示圆角矩形

        canvas.drawRoundRect(roundRect, 10, 10, roundPaint);// 绘制圆角矩形

        // The inner area is reduced by eight paddings, and the column and row offsets below are
        // fractions of this reduced size.
        options.outWidth -= processPadding * 8;
        options.outHeight -= processPadding * 8;
        for (int i = 0; i < picNum; i++) {

            Bitmap piceBm = getSmallSizeBitmap(context, resids.get(i), 3, processPadding);

            //画图
            int w = i % 3 * options.outWidth / 3 + 5 * processPadding;
            // The column is i%3 and the row is i/3. For example, i=4 lands in the middle cell, at
            // one third of the inner width and height plus five paddings.
            int h = i / 3 * options.outHeight / 3 + 5 * processPadding;
            canvas.drawBitmap(piceBm, w, h, null);
        }

        return bitmap;
    }

    public static Bitmap getSmallSizeBitmap(Context context, int resid, int num, int processPadding) {

        BitmapFactory.Options options = new BitmapFactory.Options();

        options.inSampleSize = 1;
        options.inJustDecodeBounds = false;

        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), resid, options);

        // Each tile is one num-th of the source after removing 2*(num+3) paddings. For example, a
        // 300-pixel side with padding 3 and num 3 gives (300-36)/3 = 88.
        int targetW = (bmp.getWidth() - 2 * processPadding * (num + 3)) / num;
        int targetH = (bmp.getHeight() - 2 * processPadding * (num + 3)) / num;

        bmp = Bitmap.createScaledBitmap(bmp, targetW, targetH, false);

        return bmp;
    }

    /**
     * Only the header is decoded, so the returned options carry outWidth and outHeight without
     * allocating a bitmap.
     */
    public static BitmapFactory.Options getBitmapBounds(Context context, int resid) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resid, options);

        return options;
    }

}
