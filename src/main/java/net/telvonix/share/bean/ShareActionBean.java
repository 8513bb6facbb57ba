package net.telvonix.share.bean;

import net.telvonix.provider.lkiconfont.LkIconFontIcons;

/**
 * One entry of the share sheet: its label, icon-font glyph and colour resource. Equality is
 * identity, since each entry is a key of the sheet's action map.
 */
public class ShareActionBean {
    private String desc;
    private LkIconFontIcons icon;
    private int color;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public LkIconFontIcons getIcon() {
        return icon;
    }

    public void setIcon(LkIconFontIcons icon) {
        this.icon = icon;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
