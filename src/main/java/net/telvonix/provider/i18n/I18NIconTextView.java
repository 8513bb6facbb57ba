/*
 * An IconTextView whose constructors pass their text and hint through I18NStringReplace.impl.
 */
package net.telvonix.provider.i18n;

import android.content.Context;
import android.util.AttributeSet;

import com.joanzapata.iconify.widget.IconTextView;

public class I18NIconTextView extends IconTextView {
    public I18NIconTextView(Context context) {
        super(context);
        // This runs after super so the XML text and hint are in place first.
        I18NTextUtil.handleInitData(this);
    }

    public I18NIconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        I18NTextUtil.handleInitData(this);
    }

    public I18NIconTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        I18NTextUtil.handleInitData(this);
    }
}
