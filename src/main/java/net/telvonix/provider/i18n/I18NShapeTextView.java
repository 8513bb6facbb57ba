package net.telvonix.provider.i18n;

import android.content.Context;
import android.util.AttributeSet;

import net.telvonix.widget.shape.ShapeTextView;

/**
 * Shape text view that passes its initial text and hint through I18NStringReplace after super.
 */
public class I18NShapeTextView extends ShapeTextView {
    public I18NShapeTextView(Context context) {
        super(context);
        I18NTextUtil.handleInitData(this);
    }

    public I18NShapeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        I18NTextUtil.handleInitData(this);
    }

    public I18NShapeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        I18NTextUtil.handleInitData(this);
    }
}
