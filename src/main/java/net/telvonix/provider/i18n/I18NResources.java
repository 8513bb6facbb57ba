/*
 * Resources that pass getText and getStringArray results through I18NStringReplace.impl.
 */
package net.telvonix.provider.i18n;

import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class I18NResources extends Resources {
    public I18NResources(AssetManager assets, DisplayMetrics metrics, Configuration config) {
        super(assets, metrics, config);
    }

    @Override
    public CharSequence getText(int id) throws NotFoundException {
        // The result goes through toString, so a plain String is returned and spans from styled
        // resource text are not kept.
        return I18NStringReplace.impl.replace(super.getText(id)).toString();
    }

    @Override
    public String[] getStringArray(int id) throws NotFoundException {
        String[] strings = super.getStringArray(id);
        // A new array is filled, so the one from super is not changed. An empty array gives an
        // empty copy.
        String[] strings2 = new String[strings.length];
        for(int i = 0; i != strings.length;++i) {
            strings2[i] = I18NStringReplace.impl.replace(strings[i]).toString();
        }
        return strings2;
    }
}
