package net.telvonix.provider.lkiconfont;

import com.joanzapata.iconify.Icon;
import com.joanzapata.iconify.IconFontDescriptor;

/**
 * Descriptor for iconfont2.ttf; setIconText2 loads the same file without Iconify.
 */
public class LkPcIconFontModule implements IconFontDescriptor {
    @Override
    public String ttfFileName() {
        return "iconify/iconfont2.ttf";
    }

    @Override
    public Icon[] characters() {
        return LkPcIconFontIcons.values();
    }
}
