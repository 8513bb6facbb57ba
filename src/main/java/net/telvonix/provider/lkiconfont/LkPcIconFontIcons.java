package net.telvonix.provider.lkiconfont;

import com.joanzapata.iconify.Icon;

/**
 * Icons of iconify/iconfont2.ttf and iconfont3.ttf (LkPcIconFontModule, LkPcColrIconFontModule).
 * The key is the constant's name with '_' as '-'. The characters are Unicode symbols of the same
 * meaning, which the font in assets draws.
 */
public enum LkPcIconFontIcons implements Icon {
    Share('\u2197'),
    Tick('\u2713'),
    TrashCan('\u2715'),
    Workflow('\u21c4');

    private final char character;

    LkPcIconFontIcons(char character) {
        this.character = character;
    }

    @Override
    public String key() {
        return name().replace("_", "-");
    }

    @Override
    public char character() {
        return character;
    }
}
