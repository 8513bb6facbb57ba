/*
 * The view tracks the chosen index in mChoose, reports only changes to it, and clears it when the
 * finger lifts.
 */
package net.telvonix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表右侧的字母索引条：字母自上而下均分高度，手指按到哪个字母就回调哪个，
 * 并在 setTextView 给出的浮层中显示该字母，松手后浮层隐藏
 */
public class EnLetterView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> mLetters = new ArrayList<>();
    private OnTouchingLetterChangedListener mListener;
    private TextView mTextView;
    /**
     * Index of the letter under the finger, or -1 when none is touched; it is drawn in blue and
     * the rest in gray.
     */
    private int mChoose = -1;

    public EnLetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // 12 scaled pixels, so the letters follow the user's font size setting.
        mPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
        for (char c = 'A'; c <= 'Z'; c++) mLetters.add(String.valueOf(c));
        mLetters.add("#");
    }

    public void setLetters(List<String> letters) {
        // A null list becomes empty, which stops drawing and touch handling; a non-null list is
        // kept as given, not copied.
        mLetters = letters == null ? new ArrayList<String>() : letters;
        mChoose = -1;
        invalidate();
    }

    public void setTextView(TextView textView) {
        mTextView = textView;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mLetters.isEmpty()) return;
        float itemHeight = getHeight() * 1f / mLetters.size();
        for (int i = 0; i < mLetters.size(); i++) {
            mPaint.setColor(i == mChoose ? Color.BLUE : Color.GRAY);
            // Centers each letter vertically in its band: with a height of 540 and 27 letters each
            // band is 20 px, and the text baseline sits at half of band plus text size.
            canvas.drawText(mLetters.get(i), getWidth() / 2f, itemHeight * i + (itemHeight + mPaint.getTextSize()) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mLetters.isEmpty()) return false;
        // Maps the touch height to a band: with y at 105 of 540 and 27 letters, 105/540*27 = 5.25,
        // which gives index 5, "F".
        int index = (int) (event.getY() / getHeight() * mLetters.size());
        // Clamped so a finger dragged above or below the view still selects the first or last
        // letter.
        index = Math.max(0, Math.min(mLetters.size() - 1, index));
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mChoose = -1;
            if (mTextView != null) mTextView.setVisibility(View.GONE);
        } else if (index != mChoose) {
            mChoose = index;
            String letter = mLetters.get(index);
            if (mListener != null) mListener.onTouchingLetterChanged(letter);
            if (mTextView != null) {
                mTextView.setText(letter);
                mTextView.setVisibility(View.VISIBLE);
            }
        }
        invalidate();
        // Consuming every event keeps the move and up events coming to this view for the rest of
        // the gesture.
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
