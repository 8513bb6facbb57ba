/*
 * Draws a red RoundAngleImageView into a 40 × 40 bitmap and samples pixels. With a radius of 20,
 * half the side, the corners are cut to a circle, so the centre stays red and a pixel near a
 * corner is transparent.
 */
package net.telvonix.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode lets draw write real pixels, which the assertions read back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoundAngleImageViewTest {

    @Test
    public void aSquareWhoseRadiusIsHalfItsSideIsDrawnRound() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RoundAngleImageView image = new RoundAngleImageView(activity);
        image.setImageDrawable(new ColorDrawable(Color.RED));
        // FIT_XY stretches the colour over the whole view, so only the rounding cuts it.
        image.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
        // 20 is half of 40, which makes the clip a full circle.
        image.setRadius(20);
        image.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        image.layout(0, 0, 40, 40);
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        image.draw(new Canvas(bitmap));

        assertEquals(Color.RED, bitmap.getPixel(20, 20));
        // Pixel (1, 1) lies about 26.9 px from the centre (20, 20), outside the radius of 20.
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(1, 1));
    }
}
