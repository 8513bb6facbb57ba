/*
 * Passes all set and appended text through EmotionHelper.replace at the current text size before
 * it reaches the TextView.
 */
package net.telvonix.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import net.telvonix.widget.emoji.EmotionHelper;

/**
 * 把文字中的 face[..] 表情代码显示为表情图片的 TextView（设置和追加的文字都会转换）
 */
public class EmotionTextView extends AppCompatTextView {
    public EmotionTextView(Context context) {
        super(context);
    }

    public EmotionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // The conversion uses getTextSize at the time of the call, so changing the text size later
        // does not rescale text already set.
        super.setText(EmotionHelper.replace(getContext(), text, getTextSize()), type);
    }

    @Override
    public void append(CharSequence text, int start, int end) {
        // Only the start..end slice is converted, and the whole converted result is appended,
        // because its length can differ from end - start.
        CharSequence part = EmotionHelper.replace(getContext(), text.subSequence(start, end), getTextSize());
        super.append(part, 0, part.length());
    }
}
