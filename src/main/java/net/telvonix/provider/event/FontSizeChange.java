/*
 * Rescales the text size of a TextView by the ratio of a new scale to an old one. Views that are
 * not TextViews are left unchanged.
 */
package net.telvonix.provider.event;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.core.util.Consumer;

public class FontSizeChange implements Consumer<View> {
    public FontSizeChange(float oldScale, float newScale) {
        this.oldScale = oldScale;
        this.newScale = newScale;
    }

    public float oldScale;
    public float newScale;

    @Override
    public void accept(View o) {
        if(o instanceof TextView){
            TextView textView=(TextView)o;
            float textSize = textView.getTextSize();
            // getTextSize returns pixels, so the size is set in pixels to avoid applying density a
            // second time. For example, 30 px with old 1.0 and new 1.2 gives 36 px. oldScale must
            // not be 0.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize*newScale/oldScale);
        }
    }
}
