// Stand-in for uCrop (com.yalantis:ucrop, bundled with PictureSelector 2.x): UCrop.of(...).withOptions(...).start(...).
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.fragment.app.Fragment;

/** Starts UCropActivity, which writes the cropped picture to the destination Uri. */
public class UCrop {
    static final String EXTRA_SOURCE = "com.yalantis.ucrop.InputUri";
    static final String EXTRA_OUTPUT = "com.yalantis.ucrop.OutputUri";
    static final String EXTRA_FORMAT = "com.yalantis.ucrop.CompressionFormatName";

    private final Uri source;
    private final Uri destination;
    private Options options = new Options();

    private UCrop(Uri source, Uri destination) {
        this.source = source;
        this.destination = destination;
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withOptions(Options options) {
        this.options = options;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(intent(activity), requestCode);
    }

    public void start(Context context, Fragment fragment, int requestCode) {
        fragment.startActivityForResult(intent(context), requestCode);
    }

    private Intent intent(Context context) {
        return new Intent(context, UCropActivity.class)
                .putExtra(EXTRA_SOURCE, source).putExtra(EXTRA_OUTPUT, destination)
                .putExtra(EXTRA_FORMAT, options.format.name());
    }

    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(EXTRA_OUTPUT);
    }

    /**
     * These Options hold only the compression format, which is sent as one string extra. The
     * library's Options also carry quality, aspect ratio, maximum size and screen colours.
     */
    public static class Options {
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;

        public void setCompressionFormat(Bitmap.CompressFormat format) {
            this.format = format;
        }

        /** Only the look of the crop frame; the result is the same square either way. */
        public void setCircleDimmedLayer(boolean circle) {
        }
    }
}
