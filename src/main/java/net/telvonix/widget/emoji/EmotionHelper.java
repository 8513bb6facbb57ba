/*
 * Maps emoji tokens of the form face[name] to drawable resources and turns text containing them
 * into a SpannableString with image spans. descString and drawableId are parallel arrays, paired
 * by index in a static block. A second static block splits descString into pages of ONE_PAGE_SIZE
 * for the emoji keyboard. replace scans text with the token pattern and, for each token found in
 * the map, decodes its bitmap through getDrawableByName, optionally scaled to the text size.
 */
package net.telvonix.widget.emoji;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.telvonix.provider.R;

public class EmotionHelper {
    /**
     * Tokens per keyboard page; 42 tokens make two pages of 21.
     */
    private static final int ONE_PAGE_SIZE = 21;

    /**
     * Order matters: a token's index selects its drawable in drawableId and its place in
     * emojiGroups.
     */
    public static String[] descString =
            new String[]{"face[lovingheart]", "face[arrogance]", "face[hug]",
                    "face[despise]", "face[shutup]", "face[sweat]", "face[nogood]",
                    "face[wail]", "face[strive]", "face[handclap]", "face[shy]",
                    "face[smirk]", "face[terrified]", "face[astonishment]",
                    "face[lovely]", "face[pitiful]", "face[picknose]",
                    "face[fastcry]", "face[tired]", "face[tears]", "face[kiss]",
                    "face[anger]", "face[curllip]", "face[embarrassing]",
                    "face[lasciviousness]", "face[showlove]", "face[failure]",
                    "face[sleep]", "face[naughty]", "face[titter]", "face[spit]",
                    "face[scared]", "face[cry]", "face[heartbroken]",
                    "face[doubt]", "face[righthem]", "face[faint]",
                    "face[curse]", "face[pig]", "face[crazy]", "face[teeth]",
                    "face[lefthem]"};
    /**
     * Needs at least as many entries as descString, because the static block indexes it by
     * descString position; both hold 42.
     */
    public static int[] drawableId = new int[]{
            R.drawable.emoji_aixin,
            R.drawable.emoji_aoman,
            R.drawable.emoji_baobao,
            R.drawable.emoji_bishi,
            R.drawable.emoji_bizui,
            R.drawable.emoji_cahan,
            R.drawable.emoji_chajin,
            R.drawable.emoji_daku,
            R.drawable.emoji_fendou,

            R.drawable.emoji_guzhang,
            R.drawable.emoji_haixiu,
            R.drawable.emoji_huaixiao,
            R.drawable.emoji_jingkong,
            R.drawable.emoji_jingya,
            R.drawable.emoji_keai,
            R.drawable.emoji_kelian,
            R.drawable.emoji_koubi,
            R.drawable.emoji_kuaikule,
            R.drawable.emoji_kun,

            R.drawable.emoji_liulei,
            R.drawable.emoji_memeda,
            R.drawable.emoji_nu,
            R.drawable.emoji_puezui,
            R.drawable.emoji_qiudale,
            R.drawable.emoji_se,
            R.drawable.emoji_shiai,
            R.drawable.emoji_shuai,
            R.drawable.emoji_shuijiao,

            R.drawable.emoji_tiaopi,
            R.drawable.emoji_touxiao,
            R.drawable.emoji_tu,
            R.drawable.emoji_xia,
            R.drawable.emoji_xiaoku,
            R.drawable.emoji_xinsuile,
            R.drawable.emoji_yiwen,
            R.drawable.emoji_youhengheng,
            R.drawable.emoji_yun,

            R.drawable.emoji_zhouman,
            R.drawable.emoji_zhutou,
            R.drawable.emoji_zhuakuang,
            R.drawable.emoji_ziya,
            R.drawable.emoji_zuohengheng
    };

    private static Pattern pattern = Pattern.compile("face\\[[a-zA-Z0-9/\\u4e00-\\u9fa5]+\\]");

    /**
     * Keys are token strings; values are boxed drawable ids.
     */
    private static Map map = new HashMap();

    static {
        for (int i = 0; i < descString.length; i++) {
            map.put(descString[i], drawableId[i]);
        }
    }

    public static List<List<String>> emojiGroups = null;

    static {
        // Rounds up: 42 / 21 = 2 with remainder 0 gives 2 pages, while 43 tokens would give 3 with
        // one token on the last page.
        int pageCount = descString.length / ONE_PAGE_SIZE + (descString.length % ONE_PAGE_SIZE == 0 ? 0 : 1);
        emojiGroups = new ArrayList<List<String>>();
        for (int i = 0; i < pageCount; i++) {
            List<String> temp = new ArrayList<>();
            // Stops the last page at the end of the array.
            int endPosition = Math.min((i + 1) * ONE_PAGE_SIZE, descString.length);
            for (int j = i * ONE_PAGE_SIZE; j < endPosition; j++) {
                temp.add(descString[j]);
            }
            emojiGroups.add(temp);
        }
    }

    /**
     * @param textSize 表情图片的缩放依据，传0时不缩放
     */
    public static CharSequence replace(Context context, CharSequence text, float textSize) {
        // Null or empty input is returned unchanged, not wrapped in a SpannableString.
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        SpannableString result = new SpannableString(text);
        Matcher m = pattern.matcher(result);
        int start;
        int end;
        while (m.find()) {
            String gif = m.group();
            // Tokens that match the pattern but are not in the map stay plain text.
            if (map.containsKey(gif)) {
                Bitmap bmp = getDrawableByName(context, gif, textSize);
                // The token's characters remain in the text and the span only draws the bitmap
                // over them. A bitmap is decoded for each occurrence.
                Object span = new ImageSpan(context, bmp);
                start = m.start();
                end = m.end();
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the image.
                result.setSpan(span, start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return result;
    }

    /**
     * Loads the bitmap without scaling.
     */
    public static Bitmap getDrawableByName(Context ctx, String name) {
        return getDrawableByName(ctx, name, 0f);
    }

    /**
     * 获取表情。
     *
     * @param textSize 表情图片的缩放依据，传0时不缩放
     */
    public static Bitmap getDrawableByName(Context ctx, String name, float textSize) {
        Resources res = ctx.getResources();
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap n = null;
        // name must be a map key; otherwise map.get returns null and unboxing it throws
        // NullPointerException.
        Bitmap m = BitmapFactory.decodeResource(res, (Integer) map.get(name), options);
        if (textSize != 0) {
            // Forces a square of 1.4 times textSize, truncated, whatever the drawable's aspect
            // ratio: textSize 20 gives 28 by 28. false turns off filtering.
            int height = (int) (1.4f * textSize);
            n = Bitmap.createScaledBitmap(m, height, height, false);
        } else {
            n = m;
        }
        return n;
    }
}
