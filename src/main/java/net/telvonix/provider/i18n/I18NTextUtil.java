/*
 * Applies I18NStringReplace.impl to a view's current text and hint.
 */
package net.telvonix.provider.i18n;

import android.widget.TextView;

public class I18NTextUtil {
    public static void handleInitData(TextView view) {
        view.setText(I18NStringReplace.impl.replace(view.getText()));
        // A null hint goes through unchanged with the default identity impl.
        view.setHint(I18NStringReplace.impl.replace(view.getHint()));
    }
}
