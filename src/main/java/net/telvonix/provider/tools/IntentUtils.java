/*
 * Builds intents for the camera, mail, SMS and viewing URLs. The navigate methods start them and
 * return false instead of throwing when no app can take one.
 */
package net.telvonix.provider.tools;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Intents to other apps. File URIs go through the FileProvider of authority
 * "<package>.fileprovider".
 */
public class IntentUtils {

    public static Uri resolveFileUri(Context context, File file) {
        // FileProvider throws IllegalArgumentException when the file is not under a path
        // configured for this authority.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    public static Intent getTakePhotoIntent(Context context, String path) {
        File file = new File(path);
        // Creates any missing parent directories so the camera app can write the file; a failed
        // mkdirs is not reported.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, resolveFileUri(context, file));
        // Lets the receiving camera app read and write the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    /**
     * address is a mailto: url or a plain address.
     */
    public static boolean navigateMail(Activity activity, String address) {
        // "user" becomes "mailto:user", and an address that already starts with mailto: is used as
        // is.
        return start(activity, new Intent(Intent.ACTION_SENDTO,
                Uri.parse(address.startsWith("mailto:") ? address : "mailto:" + address)));
    }

    public static boolean navigateSms(Activity activity, String url) {
        // The url is parsed as given; unlike navigateMail, no scheme is added.
        return start(activity, new Intent(Intent.ACTION_SENDTO, Uri.parse(url)));
    }

    public static boolean navigateView(Activity activity, String url) {
        return start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * False when no app takes the intent.
     */
    private static boolean start(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
