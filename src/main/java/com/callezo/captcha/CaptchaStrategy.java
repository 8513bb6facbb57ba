package com.callezo.captcha;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * Decides how the slide captcha looks: the block outline, where the gap sits, and how the gap
 * and the sliding block are painted.
 */
public abstract class CaptchaStrategy {
    protected final Context context;

    public CaptchaStrategy(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** Outline of the block, with its top-left corner at (0, 0). */
    public abstract Path getBlockShape(int blockSize);

    /** Where the gap the block must be slid into lies. */
    public abstract PositionInfo getBlockPostionInfo(int width, int height, int blockSize);

    /** Start of a block dragged freely over the picture (Captcha slides along a bar instead). */
    public abstract PositionInfo getPositionInfoForSwipeBlock(int width, int height, int blockSize);

    /** Paint that darkens the gap. */
    public abstract Paint getBlockShadowPaint();

    /** Paint that draws the sliding block. */
    public abstract Paint getBlockBitmapPaint();

    /** Decorates the cut-out block (its outline is given by path). */
    public abstract void decoreateSwipeBlockBitmap(Canvas canvas, Path path);
}
