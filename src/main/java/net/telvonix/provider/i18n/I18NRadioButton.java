/*
 * An AppCompatRadioButton whose constructors pass their text and hint through
 * I18NStringReplace.impl.
 */
package net.telvonix.provider.i18n;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

public class I18NRadioButton extends AppCompatRadioButton {

    public I18NRadioButton(Context context) {
        super(context);

        // Calling this after super means the XML-set text and hint exist to be replaced.
        I18NTextUtil.handleInitData(this);
    }

    public I18NRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        I18NTextUtil.handleInitData(this);
    }

    public I18NRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        I18NTextUtil.handleInitData(this);
    }
}
