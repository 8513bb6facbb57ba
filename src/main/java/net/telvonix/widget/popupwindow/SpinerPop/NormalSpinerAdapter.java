/*
 * Fixes the spinner adapter to String items, which are shown directly as row text.
 */
package net.telvonix.widget.popupwindow.SpinerPop;

import android.content.Context;

public class NormalSpinerAdapter extends AbstractSpinerAdapter<String> {
    public NormalSpinerAdapter(Context context) {
        super(context);
    }
}
