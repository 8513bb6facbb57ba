/*
 * Adapts a TextView to TextAware; a null TextView makes getText return an empty string and setText
 * do nothing.
 */
package net.telvonix.widget.date;

import android.widget.TextView;

public class TextViewAware implements TextAware {

    private TextView textView;

    public TextViewAware(TextView textView) {
        this.textView = textView;
    }

    @Override
    public CharSequence getText() {
        if (this.textView != null) {
            return this.textView.getText();
        }
        return "";
    }

    @Override
    public void setText(CharSequence text) {
        if (this.textView != null) {
            this.textView.setText(text);
        }
    }
}
