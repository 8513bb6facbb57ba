package net.telvonix.provider.lkiconfont;

import com.joanzapata.iconify.Icon;
import com.joanzapata.iconify.IconFontDescriptor;

/**
 * Registers iconfont3.ttf with the same LkPcIconFontIcons set that LkPcIconFontModule maps to
 * iconfont2.ttf.
 */
public class LkPcColrIconFontModule implements IconFontDescriptor {
    @Override
    public String ttfFileName() {
        return "iconify/iconfont3.ttf";
    }

    @Override
    public Icon[] characters() {
        return LkPcIconFontIcons.values();
    }
}
