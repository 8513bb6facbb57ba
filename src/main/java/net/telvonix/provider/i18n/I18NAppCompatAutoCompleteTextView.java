/*
 * An AppCompatAutoCompleteTextView whose constructors pass the text and hint through
 * I18NStringReplace.impl.
 */
package net.telvonix.provider.i18n;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

public class I18NAppCompatAutoCompleteTextView extends AppCompatAutoCompleteTextView {
    public I18NAppCompatAutoCompleteTextView(Context context) {
        super(context);
        // This runs after super, which has applied the android:text and android:hint attributes.
        // That lets the replacement see them.
        I18NTextUtil.handleInitData(this);
    }

    public I18NAppCompatAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        I18NTextUtil.handleInitData(this);
    }

    public I18NAppCompatAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        I18NTextUtil.handleInitData(this);
    }
}
