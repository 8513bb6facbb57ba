/*
 * A ClearEditText whose constructors pass their text and hint through I18NStringReplace.impl.
 */
package net.telvonix.provider.i18n;

import android.content.Context;
import android.util.AttributeSet;

import net.telvonix.widget.ClearEditText;

public class I18NClearEditText  extends ClearEditText {

    public I18NClearEditText(Context context) {
        super(context);
        // This comes after super, so the text and hint set from attributes are what get replaced.
        I18NTextUtil.handleInitData(this);
    }

    public I18NClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        I18NTextUtil.handleInitData(this);
    }

    public I18NClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        I18NTextUtil.handleInitData(this);
    }
}
