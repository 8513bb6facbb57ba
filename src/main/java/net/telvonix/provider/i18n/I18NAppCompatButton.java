/*
 * An AppCompatButton whose constructors pass their text and hint through I18NStringReplace.impl.
 */
package net.telvonix.provider.i18n;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class I18NAppCompatButton extends AppCompatButton {
    public I18NAppCompatButton(Context context) {
        super(context);
        // This comes after super, so the text and hint from XML are already set when replaced.
        I18NTextUtil.handleInitData(this);
    }

    public I18NAppCompatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        I18NTextUtil.handleInitData(this);
    }

    public I18NAppCompatButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        I18NTextUtil.handleInitData(this);
    }
}
