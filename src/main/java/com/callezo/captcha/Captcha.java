/*
 * Runs a slide-puzzle captcha: a vertical layout stacks a 180dp picture view, a SeekBar and a hint
 * line. PuzzleView.build paints the picture from the drawable or a random pattern. It asks the
 * strategy for the block outline and the gap position, copies the gap's pixels into a separate
 * block bitmap, and sizes the bar so its progress is the block's left edge in pixels. Dragging
 * moves the block through slideTo. Lifting the finger calls release, which compares that edge with
 * the gap. A hit or the MAX_FAILED-th miss locks the bar, and the text the listener returns
 * becomes the hint. failCount, locked and startTime live across drags; reset rebuilds the puzzle
 * and recomputes the lock.
 */
package com.callezo.captcha;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Random;

/**
 * Slide-puzzle captcha: a piece is cut out of the picture (android:src, or a generated pattern)
 * and must be slid along the bar into its gap. Each release is checked; after MAX_FAILED misses
 * the captcha locks until reset(true).
 */
public class Captcha extends LinearLayout {

    public interface CaptchaListener {
        /** Passed; time is how long the slide took in ms. Returns the text to show. */
        String onAccess(long time);

        /** Missed; failCount counts the misses so far. Returns the text to show. */
        String onFailed(int failCount);

        /** The last allowed miss. Returns the text to show. */
        String onMaxFailed();
    }

    /**
     * Checked with >=, so the fifth miss locks; reset(false) keeps the lock while failCount stays
     * at or above it.
     */
    static final int MAX_FAILED = 5;

    final PuzzleView puzzle;
    private final SeekBar bar;
    private final TextView hint;
    private CaptchaStrategy strategy;
    private CaptchaListener listener;
    /**
     * Kept across reset(false) and cleared only by reset(true).
     */
    private int failCount;
    /**
     * Set at each touch start, so onAccess reports only the last drag's duration; uptimeMillis
     * ignores wall-clock changes.
     */
    private long startTime;
    /**
     * While set, release ignores input; it is set by lock() and recomputed by reset.
     */
    private boolean locked;

    public Captcha(Context context) {
        this(context, null);
    }

    public Captcha(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        strategy = new MyCaptchaStrategy(context);
        // Reads android:src; with null attrs or no src the drawable is null and build draws a
        // random pattern instead.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.src});
        Drawable src = a.getDrawable(0);
        a.recycle();
        float dp = getResources().getDisplayMetrics().density;
        puzzle = new PuzzleView(context, src);
        addView(puzzle, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (180 * dp)));
        bar = new SeekBar(context);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        hint = new TextView(context);
        hint.setGravity(Gravity.CENTER);
        hint.setText(R.string.captcha_hint);
        addView(hint, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is used directly as the block's x offset, because build sets the bar's
                // max to width minus blockSize.
                puzzle.slideTo(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startTime = SystemClock.uptimeMillis();
                // Clears the previous result text while dragging.
                hint.setText(null);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                release(seekBar.getProgress());
            }
        });
    }

    public void setCaptchaListener(CaptchaListener listener) {
        this.listener = listener;
    }

    /**
     * Puts a new gap in place and the block back at the start; clearFailed also forgets the
     * misses counted so far.
     */
    public void reset(boolean clearFailed) {
        if (clearFailed) failCount = 0;
        // Recomputed rather than cleared: after five misses reset(false) stays locked, while after
        // a pass it unlocks because failCount is below the limit.
        locked = failCount >= MAX_FAILED;
        bar.setEnabled(!locked);
        // build does nothing until the view has a size; onSizeChanged builds it later.
        puzzle.build();
        bar.setProgress(0);
    }

    /** Checks the block released at left against the gap. */
    void release(int left) {
        // gap is null until the first successful build, so early releases are ignored.
        if (locked || puzzle.gap == null) return;
        String text = null;
        // Tolerance is blockSize/10, never under 3 px. Example: a 720x540 view gives blockSize 135
        // and tolerance 13, so with gap.left 300 any release from 287 to 313 passes.
        if (Math.abs(left - puzzle.gap.left) <= Math.max(3, puzzle.blockSize / 10)) {
            lock();
            if (listener != null) text = listener.onAccess(SystemClock.uptimeMillis() - startTime);
        } else if (++failCount >= MAX_FAILED) {
            lock();
            if (listener != null) text = listener.onMaxFailed();
        } else {
            // An ordinary miss sends the block back to the start for the next try.
            bar.setProgress(0);
            if (listener != null) text = listener.onFailed(failCount);
        }
        // Without a listener text stays null, which clears the hint.
        hint.setText(text);
    }

    private void lock() {
        locked = true;
        bar.setEnabled(false);
    }

    /** The picture with its gap and the sliding block. */
    final class PuzzleView extends View {
        private final Drawable src;
        private Bitmap picture;
        private Bitmap block;
        private Path gapPath;
        private Paint shadowPaint;
        private Paint blockPaint;
        /**
         * Read by release; null until build has run with a non-zero size.
         */
        PositionInfo gap;
        int blockSize;
        private int slide;

        PuzzleView(Context context, Drawable src) {
            super(context);
            this.src = src;
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            build();
        }

        void build() {
            int w = getWidth(), h = getHeight();
            // Before layout, getWidth and getHeight are 0.
            if (w == 0 || h == 0) return;
            picture = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(picture);
            if (src != null) {
                // The drawable is stretched to the whole view.
                src.setBounds(0, 0, w, h);
                src.draw(canvas);
            } else {
                drawPattern(canvas, w, h);
            }
            // A quarter of the shorter side, e.g. 540/4 = 135 for a 720x540 view.
            blockSize = Math.min(w, h) / 4;
            Path shape = strategy.getBlockShape(blockSize);
            RectF bounds = new RectF();
            // The shape starts at (0, 0), so bounds.right and bounds.bottom give the block
            // bitmap's size.
            shape.computeBounds(bounds, true);
            gap = strategy.getBlockPostionInfo(w, h, blockSize);
            gapPath = new Path(shape);
            // A copy is offset for drawing the gap; the shape itself stays at the origin for
            // clipping the block.
            gapPath.offset(gap.left, gap.top);
            // Math.max(1, …) keeps both dimensions positive, since createBitmap rejects zero.
            block = Bitmap.createBitmap(Math.max(1, (int) Math.ceil(bounds.right)),
                    Math.max(1, (int) Math.ceil(bounds.bottom)), Bitmap.Config.ARGB_8888);
            Canvas blockCanvas = new Canvas(block);
            blockCanvas.clipPath(shape);
            // Shifting the picture by the gap's corner puts the gap at the origin. With the clip,
            // the block holds exactly the gap's pixels. Example: a gap at (300, 100) draws the
            // picture at (-300, -100).
            blockCanvas.drawBitmap(picture, -gap.left, -gap.top, null);
            // Runs after the copy, so decorations lie on top of the pixels.
            strategy.decoreateSwipeBlockBitmap(blockCanvas, shape);
            shadowPaint = strategy.getBlockShadowPaint();
            blockPaint = strategy.getBlockBitmapPaint();
            // The block may run past the right edge, so every gap position can be reached.
            bar.setMax(w - blockSize);
            slide = 0;
            invalidate();
        }

        private void drawPattern(Canvas canvas, int w, int h) {
            // Unseeded, so every build gives a different pattern.
            Random random = new Random();
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new LinearGradient(0, 0, w, h, Color.rgb(random.nextInt(128), random.nextInt(128), 200),
                    Color.rgb(230, random.nextInt(256), random.nextInt(128)), Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, w, h, paint);
            paint.setShader(null);
            for (int i = 0; i < 12; i++) {
                paint.setColor(Color.argb(120, random.nextInt(256), random.nextInt(256), random.nextInt(256)));
                // The radius lies between h/8 and h/8 + h/4; the +1 keeps nextInt's bound positive
                // when h is under 4. For h = 540 that is 67.5 to 202.5 px.
                canvas.drawCircle(random.nextInt(w), random.nextInt(h), h / 8f + random.nextInt(h / 4 + 1), paint);
            }
        }

        void slideTo(int left) {
            slide = left;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Nothing has been built yet.
            if (picture == null) return;
            canvas.drawBitmap(picture, 0, 0, null);
            canvas.drawPath(gapPath, shadowPaint);
            // The block keeps the gap's row and moves only horizontally, drawn over the darkened
            // gap.
            canvas.drawBitmap(block, slide, gap.top, blockPaint);
        }
    }
}
