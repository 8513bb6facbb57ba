/*
 * Supplies the captcha's puzzle-piece outline, random positions for the piece and the slider, and
 * the paints for the piece, its shadow and a white border.
 */
package com.callezo.captcha;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.Random;

public class MyCaptchaStrategy extends CaptchaStrategy {
    public MyCaptchaStrategy(Context context) {
        super(context);
    }

    @Override
    public Path getBlockShape(int blockWidth) {
        // len is a fifth of blockWidth, truncated; the path spans 6*len by 8*len, with a 2*len
        // knob on top and a 2*len notch cut into the left side. With blockWidth 100, len is 20 and
        // the shape is 120 by 160.
        int len = (int) (blockWidth / 5.0f);
        Path path = new Path();
        path.moveTo(0f, len*2);
        path.rLineTo(len * 2, 0);
        path.rLineTo(0, -len*2);
        path.rLineTo(len * 2, 0);
        path.rLineTo(0, len*2);
        path.rLineTo(len * 2, 0);
        path.rLineTo(0, 6*len);
        path.rLineTo(-6*len, 0);
        path.rLineTo(0, -len*2);
        path.rLineTo(2*len, 0);
        path.rLineTo(0, -len*2);
        path.rLineTo(-2*len, 0);
        path.close();
        return path;
    }

    @Override
    public PositionInfo getBlockPostionInfo(int imgWidth, int imgHeight, int blockWidth) {
        Random random = new Random();
        // nextInt needs a positive bound, so imgWidth and imgHeight must be at least blockWidth. x
        // below blockWidth is raised to blockWidth: with imgWidth 600 and blockWidth 100, x ends
        // in 100..500.
        int x=random.nextInt(imgWidth - blockWidth + 1);
        int y=random.nextInt(imgHeight - blockWidth + 1);
        x=x<blockWidth?blockWidth:x;
        y=y<0?0:y;
        return new PositionInfo(x, y);
    }

    @Override
    public PositionInfo getPositionInfoForSwipeBlock(int imgWidth, int imgHeight, int swipeWidth) {
        Random random = new Random();
        int x=random.nextInt(imgWidth - swipeWidth + 1);
        int y=random.nextInt(imgHeight - swipeWidth + 1);
        y=y<0?0:y;
        return new PositionInfo(x, y);
    }

    @Override
    public Paint getBlockShadowPaint() {
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#000000"));
        paint.setAlpha(165);
        return paint;
    }

    @Override
    public Paint getBlockBitmapPaint() {
        return new Paint();
    }

    @Override
    public void decoreateSwipeBlockBitmap(Canvas canvas, Path path) {
        Path clipPath = new Path(path);
        Paint paint=new Paint();
        paint.setColor(Color.parseColor("#FFFFFF"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(10f);
        canvas.drawPath(clipPath, paint);
    }
}
