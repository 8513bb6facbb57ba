/*
 * Registers one icon font with Iconify and offers static helpers that put icon glyphs on a
 * TextView. The descriptor pairs the iconfont.ttf asset with the LkIconFontIcons constants.
 * getIconStr builds Iconify markup text, setIconText sets the typeface and glyph directly, and
 * setIconText2 and setIconText3 load other font assets by path without going through Iconify.
 */
package net.telvonix.provider.lkiconfont;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.joanzapata.iconify.Icon;
import com.joanzapata.iconify.IconFontDescriptor;
import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.internal.IconFontDescriptorWrapper;

/**
 * {@link IconFontDescriptor} implementation for the "iconfont" icon font.
 */
public class LkIconFontModule implements IconFontDescriptor {

    @Override public String ttfFileName() {
        return "iconify/iconfont.ttf";
    }

    @Override public Icon[] characters() {
        return LkIconFontIcons.values();
    }

    /**
     * Builds markup from key, size and color, for example card_list, 24 and 0xff00ff00 give
     * "{card-list 24sp #ff00ff00}"; a zero size or color leaves that part out, and toHexString
     * writes the int unpadded.
     */
    public static String getIconStr(Icon icon, int sizeSP, int colorRGB){
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("{").append(icon.key()).append(" ");
        if(sizeSP!=0){
            stringBuilder.append(sizeSP+"sp ");
        }
        if(colorRGB!=0){
            stringBuilder.append("#"+ Integer.toHexString(colorRGB));
        }
        stringBuilder.append("}");
        return stringBuilder.toString();
    }

    public static void setIconText(Context context, TextView tv, Icon icon){
        // Passing -1 for size and color keeps the TextView's current text size and color.
        setIconText(context,tv,icon,-1,-1);

    }

    /**
     * -1 means leave unchanged, so a colorRGB of -1 (0xFFFFFFFF) is never applied.
     */
    public static void setIconText(Context context, TextView tv, Icon icon, float sizeSP, int colorRGB){
        IconFontDescriptorWrapper iconFontDescriptor = Iconify.findTypefaceOf(icon);

        // No font registered for this icon: the TextView is left untouched.
        if(iconFontDescriptor==null){
            return;
        }

        tv.setTypeface(iconFontDescriptor.getTypeface(context));
        tv.setText(icon.character()+"");
        if(sizeSP!=-1){
            tv.setTextSize(sizeSP);
        }
        if(colorRGB!=-1){
            tv.setTextColor(colorRGB);
        }
    }

    public static void setIconText2(Context context, TextView tv, char character){

        // The typeface is created from assets on each call, and the character is shown as given,
        // without checking it against any icon set.
        Typeface iconFontTypeface = Typeface.createFromAsset(context.getAssets(), "iconify/iconfont2.ttf");

        tv.setTypeface(iconFontTypeface);

        tv.setText(character+"");


    }

    public static void setIconText3(Context context, TextView tv, char character){

        Typeface iconFontTypeface = Typeface.createFromAsset(context.getAssets(), "iconify/iconfont3.ttf");

        tv.setTypeface(iconFontTypeface);

        tv.setText(character+"");


    }
}
