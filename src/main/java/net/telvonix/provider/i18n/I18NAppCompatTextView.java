/*
 * An AppCompatTextView whose constructors pass their text and hint through I18NStringReplace.impl.
 */
package net.telvonix.provider.i18n;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class I18NAppCompatTextView extends AppCompatTextView {
    public I18NAppCompatTextView(Context context) {
        super(context);
        // This follows super so attribute-supplied text and hint are replaced too.
        I18NTextUtil.handleInitData(this);
    }

    public I18NAppCompatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        I18NTextUtil.handleInitData(this);
    }

    public I18NAppCompatTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        I18NTextUtil.handleInitData(this);
    }
}
