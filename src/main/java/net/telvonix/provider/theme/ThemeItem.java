/*
 * Describes a selectable app theme as a style resource id, a display name, a preview drawable and
 * a color resource, and keeps four preset instances in mutable static fields. The preset names are
 * read through Utils.getString when the class is first initialised. reInit rebuilds all four
 * presets, so their names are read from the string resources again. ThemeUtil reads these fields
 * each time it builds its list, so lists built after reInit hold the new objects, while lists kept
 * from before still hold the old ones.
 */
package net.telvonix.provider.theme;

import net.telvonix.provider.R;
import net.telvonix.provider.tools.Utils;

public class ThemeItem {

    private int themeId;            //主题id
    private String themeName;       //主题名字
    private int themeImage;         //主题图片（预览）
    private int colorRes;           //主题颜色

    /**
     * All four presets share the same preview drawable and differ only in style, name and color.
     */
    public static ThemeItem THEME_BLUE = new ThemeItem(R.style.AppTheme,
            Utils.getString(R.string.theme_blue), R.drawable.ic_launcher, R.color.theme);
    public static ThemeItem THEME_GREEN = new ThemeItem(R.style.AppTheme_GREEN,
            Utils.getString(R.string.theme_green), R.drawable.ic_launcher, R.color.themeGreen);
    public static ThemeItem THEME_RED = new ThemeItem(R.style.AppTheme_RED,
            Utils.getString(R.string.theme_red), R.drawable.ic_launcher, R.color.themeRed);
    public static ThemeItem THEME_ORANGER = new ThemeItem(R.style.AppTheme_ORANGER,
            Utils.getString(R.string.theme_orange), R.drawable.ic_launcher, R.color.themeOranger);

    public static void reInit(){
        THEME_BLUE = new ThemeItem(R.style.AppTheme,
                Utils.getString(R.string.theme_blue), R.drawable.ic_launcher, R.color.theme);
        THEME_GREEN = new ThemeItem(R.style.AppTheme_GREEN,
                Utils.getString(R.string.theme_green), R.drawable.ic_launcher, R.color.themeGreen);
        THEME_RED = new ThemeItem(R.style.AppTheme_RED,
                Utils.getString(R.string.theme_red), R.drawable.ic_launcher, R.color.themeRed);
        THEME_ORANGER = new ThemeItem(R.style.AppTheme_ORANGER,
                Utils.getString(R.string.theme_orange), R.drawable.ic_launcher, R.color.themeOranger);
    }

    public ThemeItem(int themeId, String themeName, int themeImage, int colorRes) {
        this.themeId = themeId;
        this.themeName = themeName;
        this.themeImage = themeImage;
        this.colorRes = colorRes;
    }

    public int getThemeId() {
        return themeId;
    }

    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }

    public String getThemeName() {
        // A null name comes back as an empty string, so callers can display it without a null
        // check.
        return themeName == null ? "" : themeName;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    public int getThemeImage() {
        return themeImage;
    }

    public void setThemeImage(int themeImage) {
        this.themeImage = themeImage;
    }

    public int getColorRes() {
        return colorRes;
    }

    public void setColorRes(int colorRes) {
        this.colorRes = colorRes;
    }
}
