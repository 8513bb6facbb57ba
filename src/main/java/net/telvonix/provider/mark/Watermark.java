/*
 * Draws a repeating, rotated text watermark over an activity's content. One shared instance holds
 * the settings, and each chained setter returns that instance. setText replaces placeholder tokens
 * with session values and today's date at the moment it is called. show copies the current
 * settings into a new WaterMarkDrawable and sets it as the background of a full-size FrameLayout
 * appended to the activity's content view, so later setter calls affect only later show calls.
 */
package net.telvonix.provider.mark;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Date;

import net.telvonix.provider.tools.Session;
import net.telvonix.provider.tools.device.PixelUtils;
import net.telvonix.provider.tools.time.DateUtil;

public class Watermark {

    /**
     * Copies on one row are spaced this many text widths apart, so a text 100 px wide repeats
     * every 300 px.
     */
    private static final int xSpacing = 3;// 同一行文字间距为文字宽度的倍数
    private static final int ySpacing = 5;// 行距为对角线长度的几分之一

    private String mText = "";
    /**
     * The top byte of this colour is zero, but draw applies mAlaph after the colour, so the
     * visible alpha comes from mAlaph.
     */
    private int mTextColor = 0xAEAEAE;      // 字体颜色
    private float mTextSize = 18;           // 字号，单位为sp
    private float mRotation = -25;
    /**
     * Alpha in the 0–255 range that is passed to Paint.setAlpha; 0x32 is 50.
     */
    private int mAlaph = 0x32;

    /**
     * These placeholder tokens are swapped for values from Session and DateUtil in
     * replacePlaceHolder.
     */
    static final String USR_COD = "${USR_COD}";
    static final String USR_NAM = "${USR_NAM}";
    static final String ORG_NAM = "${ORG_NAM}";
    static final String TODAY = "${TODAY}";

    private static volatile Watermark sInstance;

    private Watermark() {
    }

    public static Watermark getInstance() {
        if (sInstance == null) {
            synchronized (Watermark.class) {
                if (sInstance == null) {
                    sInstance = new Watermark();
                }
            }
        }
        return sInstance;
    }

    public Watermark setText(String text){
        // Tokens are replaced here, once, so the date and session values stay fixed until setText
        // is called again.
        this.mText = replacePlaceHolder(text);
        return sInstance;
    }

    public Watermark setTextColor(int textColor) {
        this.mTextColor = textColor;
        return sInstance;
    }

    /**
     * @param textSize 字号，单位为sp
     */
    public Watermark setTextSize(float textSize) {
        this.mTextSize = textSize;
        return sInstance;
    }

    public Watermark setRotation(float rotation) {
        this.mRotation = rotation;
        return sInstance;
    }

    public Watermark setAlaph(int alaph) {
        this.mAlaph = alaph;
        return sInstance;
    }

    public void show(Activity activity) {
        WaterMarkDrawable drawable = new WaterMarkDrawable();
        drawable.mText = this.mText;
        drawable.mTextColor = this.mTextColor;
        drawable.mTextSize = this.mTextSize;
        drawable.mRotation = this.mRotation;
        drawable.mAlaph = this.mAlaph;
        // Each call adds another layer on top of the content, and layers from earlier calls stay
        // in place.
        ViewGroup container = (ViewGroup) activity.findViewById(android.R.id.content);
        FrameLayout watermarkLayout = new FrameLayout(activity);
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        watermarkLayout.setLayoutParams(layoutParams);
        watermarkLayout.setBackground(drawable);
        container.addView(watermarkLayout);
    }


    public static String replacePlaceHolder(String text) {
        // Null or empty input yields an empty string, which makes draw measure zero width and skip
        // drawing.
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return text.replace(Watermark.USR_COD, Session.getLoginResp().getJwt().getSessionInfo().getUsrCode())
                .replace(Watermark.USR_NAM, Session.getUserName())
                .replace(Watermark.ORG_NAM, Session.getOrgName())
                .replace(Watermark.TODAY, DateUtil.getDate(new Date()));
    }


    private class WaterMarkDrawable extends Drawable{
        private String mText;           // 水印内容
        private int mTextColor;         // 字体颜色
        private float mTextSize;        // 字号，单位为sp
        private float mRotation;        // 旋转角度
        private int mAlaph;
        private Paint mPaint = new Paint();

        public WaterMarkDrawable() {
            
        }

        @Override
        public void draw(Canvas canvas) {
            int width = getBounds().right;
            int height = getBounds().bottom;
            // For a 1080×1920 area this is sqrt(4852800) ≈ 2202, giving ySpace 440 and rows at y =
            // 440, 880, 1320, 1760 and 2200.
            int diagonalLen = (int) Math.sqrt(width * width + height * height);// 绘制区域对角线的长度
            mPaint.setColor(mTextColor);
            mPaint.setTextSize(PixelUtils.sp2px(mTextSize));
            // This must follow setColor, since setColor also sets the paint's alpha from the
            // colour's top byte.
            mPaint.setAlpha(mAlaph);
            mPaint.setAntiAlias(true);
            float measureText = mPaint.measureText(mText);// 文字的宽度
            int index = 0;// 行号，奇数行错开一个文字宽度
            int ySpace = diagonalLen / ySpacing;
            if (measureText <= 0 || ySpace <= 0) {
                // 文字宽度或行距为0时无法平铺
                return;
            }
            // Rows start one full width left of the origin and run down to the diagonal length,
            // which widens the tiled area beyond the bounds before it is rotated about the
            // top-left corner.
            int xStart = -width;// 每行第一个文字的起始位置
            float textSpace;// 每行第一个文字的偏移
            canvas.drawColor(Color.TRANSPARENT);
            canvas.rotate(this.mRotation);

            for (int positionY = ySpace; positionY <= diagonalLen;
                 positionY += ySpace) {
                // Odd-numbered rows shift right by one text width, which staggers copies between
                // neighbouring rows.
                textSpace = (index % 2) * measureText;
                index++;
                for (float positionX = xStart + textSpace; positionX < width;
                     positionX += (xSpacing * measureText)) {
                    canvas.drawText(mText, positionX, positionY, mPaint);
                }
            }
            canvas.save();
            canvas.restore();
        }
    

    

        @Override
        public void setAlpha(int alpha) {
    
        }
    
        @Override
        public void setColorFilter(ColorFilter colorFilter) {
    
        }
    
        @Override
        public int getOpacity() {
            return -3;
        }
    }
}
