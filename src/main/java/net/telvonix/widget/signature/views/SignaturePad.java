/*
 * Records finger strokes into an offscreen ARGB bitmap and copies that bitmap to the screen in
 * onDraw. Each move draws a line from the previous point, with a width that eases toward a target
 * that shrinks as speed rises. The bitmap and its canvas are created on first use and dropped by
 * clear. getSignatureBitmap composes the strokes over white, and setSignatureBitmap loads an image
 * scaled to fit and centred. The listener hears about the start of a stroke, its finish and
 * clearing.
 */
package net.telvonix.widget.signature.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 手写签名板：手指移动越快笔画越细（在最小、最大笔宽之间），笔迹保存在透明位图上；
 * 禁用（setEnabled(false)）时不接受书写
 */
public class SignaturePad extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private float mMinWidth;
    private float mMaxWidth;
    private Bitmap mSignature;
    private Canvas mSignatureCanvas;
    private float mLastX, mLastY, mLastWidth;
    private long mLastTime;
    private OnSignedListener mOnSignedListener;

    public SignaturePad(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
        // Default widths of 3 dp and 7 dp, converted to pixels.
        mMinWidth = 3 * mDensity;
        mMaxWidth = 7 * mDensity;
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    /** 最小笔宽，单位 dp */
    public void setMinWidth(float minWidth) {
        mMinWidth = minWidth * mDensity;
    }

    /** 最大笔宽，单位 dp */
    public void setMaxWidth(float maxWidth) {
        mMaxWidth = maxWidth * mDensity;
    }

    public void setOnSignedListener(OnSignedListener listener) {
        mOnSignedListener = listener;
    }

    public void clear() {
        // Dropping both lets canvas() allocate a fresh bitmap at the current size on the next
        // stroke.
        mSignature = null;
        mSignatureCanvas = null;
        invalidate();
        if (mOnSignedListener != null) mOnSignedListener.onClear();
    }

    private Canvas canvas() {
        if (mSignatureCanvas == null) {
            // Sized to the view when first needed, and at least 1x1 because createBitmap rejects a
            // zero size.
            mSignature = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
            mSignatureCanvas = new Canvas(mSignature);
        }
        return mSignatureCanvas;
    }

    /**
     * 白底加笔迹的位图
     */
    public Bitmap getSignatureBitmap() {
        Bitmap result = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        // Before any stroke, the result is plain white at the view's size.
        if (mSignature != null) canvas.drawBitmap(mSignature, 0, 0, null);
        return result;
    }

    /**
     * 以给定位图（按比例缩放到签名板大小）作为已有笔迹
     */
    public void setSignatureBitmap(Bitmap bitmap) {
        // clear runs first, so the listener receives onClear even when a bitmap is loaded right
        // after.
        clear();
        if (bitmap == null) return;
        // With no size yet, the call is retried through post and repeats until the view has a
        // size; each retry calls clear again.
        if (getWidth() == 0 || getHeight() == 0) {
            post(() -> setSignatureBitmap(bitmap));
            return;
        }
        // Fits the image inside while keeping its aspect ratio. A 200x100 image on a 400x400 pad
        // scales by 2 to 400x200 and is placed with a top offset of 100.
        float scale = Math.min(getWidth() * 1f / bitmap.getWidth(), getHeight() * 1f / bitmap.getHeight());
        int w = (int) (bitmap.getWidth() * scale), h = (int) (bitmap.getHeight() * scale);
        int left = (getWidth() - w) / 2, top = (getHeight() - h) / 2;
        canvas().drawBitmap(bitmap, null, new Rect(left, top, left + w, top + h), null);
        invalidate();
        if (mOnSignedListener != null) mOnSignedListener.onSigned();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while disabled leaves the gesture unconsumed.
        if (!isEnabled()) return false;
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from intercepting the gesture mid-stroke.
                getParent().requestDisallowInterceptTouchEvent(true);
                mLastX = x;
                mLastY = y;
                mLastTime = event.getEventTime();
                // Each stroke starts at the mean width, so the smoothing begins mid-range.
                mLastWidth = (mMinWidth + mMaxWidth) / 2;
                if (mOnSignedListener != null) mOnSignedListener.onStartSigning();
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // At least 1 ms, so two events with the same timestamp do not divide by zero.
                long dt = Math.max(1, event.getEventTime() - mLastTime);
                float velocity = (float) Math.hypot(x - mLastX, y - mLastY) / dt; // px/ms
                // With min 3 px and max 7 px: 0 px/ms gives 7, 1 px/ms gives 3.5, and 2 px/ms
                // gives 2.33, which is raised to 3.
                float target = Math.max(mMinWidth, mMaxWidth / (velocity + 1));
                // 平滑笔宽变化，避免粗细跳变
                mLastWidth = 0.7f * mLastWidth + 0.3f * target;
                // With a last width of 5 and a target of 3, the segment is drawn 4.4 px wide
                // (0.7*5 + 0.3*3).
                mPaint.setStrokeWidth(mLastWidth);
                // The segment goes into the offscreen bitmap; invalidate then makes onDraw copy
                // that bitmap to the screen.
                canvas().drawLine(mLastX, mLastY, x, y, mPaint);
                mLastX = x;
                mLastY = y;
                mLastTime = event.getEventTime();
                invalidate();
                // onSigned fires once per lifted stroke, not on every move.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && mOnSignedListener != null) {
                    mOnSignedListener.onSigned();
                }
                return true;
            default:
                // Other actions, including CANCEL and additional pointers, are not handled.
                return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until a first stroke or a loaded bitmap creates the offscreen bitmap.
        if (mSignature != null) canvas.drawBitmap(mSignature, 0, 0, null);
    }

    public interface OnSignedListener {
        void onStartSigning();

        void onSigned();

        void onClear();
    }
}
