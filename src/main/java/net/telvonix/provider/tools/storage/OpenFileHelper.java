/*
 * Builds an ACTION_VIEW intent for a file. The MIME type comes from the file's lowercased
 * extension, the Uri from IntentUtils.resolveFileUri, and the receiving app is granted read
 * access. When no installed app accepts the intent, only a warning is logged.
 */
package net.telvonix.provider.tools.storage;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;

import net.telvonix.provider.tools.IntentUtils;

/**
 * Opens a file with another app chosen by its extension.
 */
public class OpenFileHelper {
    public static void openFile(File file, Context context) {
        String name = file.getName();
        // The text after the last dot is used, so "Report.TAR.GZ" gives "gz". A name with no dot
        // gives an empty extension.
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "";
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(IntentUtils.resolveFileUri(context, file), type == null ? "*/*" : type);
        // NEW_TASK lets a non-Activity context, such as the application, start the viewer.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("OpenFileHelper", "no app opens " + name);
        }
    }
}
