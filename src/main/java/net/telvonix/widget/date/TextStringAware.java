/*
 * Holds a fixed String and returns it from getText, supplying TextAware text with no view behind
 * it.
 */
package net.telvonix.widget.date;

public class TextStringAware implements TextAware {

    private String textString;

    public TextStringAware(String textString) {
        this.textString = textString;
    }

    @Override
    public CharSequence getText() {
        return this.textString;
    }

    @Override
    public void setText(CharSequence text) {

    }
}
