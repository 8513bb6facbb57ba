/*
 * Reads and writes a piece of text behind one interface.
 */
package net.telvonix.widget.date;

public interface TextAware {

    CharSequence getText();

    void setText(CharSequence text);

}
