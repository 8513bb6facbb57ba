/*
 * Checks, under Robolectric, the resources the screens depend on. Each theme style must give its
 * own primary colour and both header text attributes. The emoji and file-type icon helpers must
 * return real drawables, and asset lookup must tell a present file from an absent one. The fields
 * give every test the application context and its resources.
 */
package net.telvonix.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

import net.telvonix.provider.theme.ThemeUtil;
import net.telvonix.provider.tools.Session;
import net.telvonix.provider.tools.storage.AssetUtil;
import net.telvonix.provider.tools.storage.FileExtUtil;
import net.telvonix.widget.emoji.EmotionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The resources the screens read, in the shape their readers expect. */
@RunWith(RobolectricTestRunner.class)
public class AppResourcesTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final Resources res = app.getResources();

    @Test
    public void everyThemeGivesItsColourAndTheHeaderAttributes() {
        // Each pair is a theme style and the colour resource it must resolve, so a new theme needs
        // a new pair here.
        int[][] themes = {{R.style.AppTheme, R.color.theme}, {R.style.AppTheme_GREEN, R.color.themeGreen},
                {R.style.AppTheme_RED, R.color.themeRed}, {R.style.AppTheme_ORANGER, R.color.themeOranger}};
        for (int[] t : themes) {
            Context ctx = new ContextThemeWrapper(app, t[0]);
            // ThemeUtil.getThemeColor reads the colour through the wrapped theme, so it must equal
            // the raw colour resource.
            assertEquals(res.getColor(t[1]), ThemeUtil.getThemeColor(ctx));
            TypedValue v = new TypedValue();
            // LkIconTextView takes the colour by the resource id of the framework attribute
            assertTrue(ctx.getTheme().resolveAttribute(android.R.attr.colorPrimary, v, true));
            // With resolveRefs true, resourceId still holds the id of the colour resource the
            // attribute ends at, so this proves the theme points at that very resource.
            assertEquals(t[1], v.resourceId);
            // Only the presence of both header attributes in every theme is checked, not their
            // values.
            assertTrue(ctx.getTheme().resolveAttribute(R.attr.headerLayoutTextColor, v, true));
            assertTrue(ctx.getTheme().resolveAttribute(R.attr.headerLayoutTitleTextColor, v, true));
        }
    }

    @Test
    public void emojiAreBitmapsAndFileTypesHaveTheirOwnIcons() {
        // The application is registered with Session before any helper below runs.
        Session.register(RuntimeEnvironment.getApplication());
        // The first described emoji, drawn at size 40, must yield a drawable.
        assertNotNull(EmotionHelper.getDrawableByName(app, EmotionHelper.descString[0], 40f));
        // The extensions mix a leading dot and upper case, so getExtIcon must cope with both; each
        // must map to its own icon rather than the pic_default fallback.
        for (String ext : new String[]{"jpg", ".MP3", "docx", "xls", "ppt"}) {
            assertNotEquals(ext, R.drawable.pic_default, FileExtUtil.getExtIcon(ext));
        }
    }

    @Test
    public void anAssetIsFoundOnlyWhenItIsThere() {
        // The asset must be packaged with the app, and a missing name gives false rather than an
        // exception.
        assertTrue(AssetUtil.findAsset(app, "leadingWords.json"));
        assertFalse(AssetUtil.findAsset(app, "no-such-asset.json"));
    }
}
