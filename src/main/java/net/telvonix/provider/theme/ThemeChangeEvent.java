/*
 * Carries the newly chosen ThemeItem to whoever receives this event.
 */
package net.telvonix.provider.theme;

public class ThemeChangeEvent {

    public ThemeItem newThemeItem;

    public ThemeChangeEvent(ThemeItem item) {
        this.newThemeItem = item;
    }
}
