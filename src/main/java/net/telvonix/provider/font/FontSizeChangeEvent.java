/*
 * A deprecated holder for the previous and new font scale factors, with no behavior.
 */
package net.telvonix.provider.font;

@Deprecated
public class FontSizeChangeEvent {

    public float oldScale;
    public float newScale;

    public FontSizeChangeEvent(float oldScale, float newScale) {
        this.oldScale = oldScale;
        this.newScale = newScale;
    }
}
