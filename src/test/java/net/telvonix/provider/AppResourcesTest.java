package net.telvonix.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.Scanner;

/** The resources and assets the screens read, in the shape their readers expect (every R class holds all ids). */
@RunWith(RobolectricTestRunner.class)
public class AppResourcesTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final Resources res = app.getResources();

    private String asset(String path) throws Exception {
        try (InputStream in = app.getAssets().open(path)) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    @Test
    public void arraysHoldAnEntryPerIndexTheCodeUses() {
        assertEquals(5, res.getStringArray(R.array.main_tab).length);  // five main fragments
        assertEquals(5, res.getStringArray(R.array.cycle_names).length); // cycle codes 10..50
        assertEquals(3, res.getStringArray(R.array.guide_titles).length);  // guide_pic0..2
        assertEquals(3, res.getStringArray(R.array.guide_descs).length);
    }

    @Test
    public void everyThemeResolvesItsColourAndTheHeaderAttributes() {
        int[][] themes = {{R.style.AppTheme, R.color.theme}, {R.style.AppTheme_GREEN, R.color.themeGreen},
                {R.style.AppTheme_RED, R.color.themeRed}, {R.style.AppTheme_ORANGER, R.color.themeOranger}};
        for (int[] t : themes) {
            Context ctx = new ContextThemeWrapper(app, t[0]);
            TypedValue v = new TypedValue();
            assertTrue(ctx.getTheme().resolveAttribute(R.attr.colorPrimary, v, true));
            assertEquals(res.getColor(t[1]), v.data);
            // LkIconTextView takes the colour by the resource id of the framework attribute
            assertTrue(ctx.getTheme().resolveAttribute(android.R.attr.colorPrimary, v, true));
            assertEquals(t[1], v.resourceId);
            assertTrue(ctx.getTheme().resolveAttribute(R.attr.headerLayoutTextColor, v, true));
            assertTrue(ctx.getTheme().resolveAttribute(R.attr.headerLayoutTitleTextColor, v, true));
        }
    }

    @Test
    public void styleableAttributesReadBackInTheirFormats() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.shape, "oval")
                .addAttribute(R.attr.shapeRadius, "4dp")
                .addAttribute(R.attr.solid_color, "@color/theme")
                .build();
        TypedArray a = new ContextThemeWrapper(app, R.style.AppTheme).obtainStyledAttributes(attrs, R.styleable.ShapeTextView);
        assertEquals(1, a.getInt(R.styleable.ShapeTextView_shape, 0)); // ShapeHelper.OVAL
        assertTrue(a.getDimensionPixelSize(R.styleable.ShapeTextView_shapeRadius, 0) > 0);
        assertEquals(res.getColor(R.color.theme), a.getColorStateList(R.styleable.ShapeTextView_solid_color).getDefaultColor());
        a.recycle();
    }

    @Test
    public void drawablesHaveTheKindTheirReadersNeed() {
        // EmotionHelper decodes emoji as bitmaps; FileExtUtil finds pic_<ext> by name
        assertNotNull(BitmapFactory.decodeResource(res, R.drawable.emoji_aixin));
        for (String ext : new String[]{"jpg", "mp3", "doc", "xls", "ppt"}) {
            assertNotEquals(ext, 0, res.getIdentifier("pic_" + ext, "drawable", app.getPackageName()));
        }
        assertTrue(res.getDrawable(R.drawable.lcim_chat_anim_voice_left, null) instanceof AnimationDrawable);
        String process = res.getString(R.string.process); // UpDownListAdapter looks for it in the tab label
        assertTrue(String.format(res.getString(R.string.process_xx_xx), "下载", 2).contains(process));
    }

    @Test
    public void tabIconsAreLottieAnimationsFromGreyToTheThemeColour() {
        LottieComposition c = LottieCompositionFactory.fromRawResSync(app, R.raw.green_tabbar_mine).getValue();
        assertNotNull(c);
        assertTrue(c.getDurationFrames() > 0);
    }

    @Test
    public void assetsParseInTheShapeOfTheirReaders() throws Exception {
        JSONObject config = new JSONObject(asset("project_config.json"));
        assertEquals("127.0.0.1", config.getJSONArray("WL_LIST").getJSONObject(0).getString("SVIP_SHT"));
        assertTrue(new JSONArray(asset("i18n/langDatas.json")).getJSONObject(0).getJSONArray("data").length() > 0);
        assertTrue(new JSONArray(asset("i18n/langlist.json")).length() > 0);
        assertTrue(new JSONArray(asset("scheme_config.json")).length() > 0);
        assertTrue(new JSONArray(asset("leadingWords.json")).length() > 0);
        assertTrue(asset("error/error.html").contains("<html"));
    }
}
