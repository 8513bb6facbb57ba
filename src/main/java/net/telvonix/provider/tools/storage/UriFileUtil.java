/*
 * Turns a picked Uri into a path on disk. A file-scheme Uri returns its own path. Any other Uri is
 * streamed into the app cache directory, named after the provider's display name or after "file_"
 * plus the current time. A null Uri or a failed copy returns null.
 */
package net.telvonix.provider.tools.storage;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File path of a picked Uri: a file Uri's own path; a content Uri is copied into the app cache
 * under its display name. null when it cannot be read.
 */
public class UriFileUtil {
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // This fallback name stays in use when the query returns no row, a null name, a rejected
        // name, or throws.
        String name = "file_" + System.currentTimeMillis();
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                // getName keeps only the last path segment, so "a/b.jpg" becomes "b.jpg" and the
                // copy lands directly in the cache directory. Empty, "." and ".." are refused
                // because they would name the directory itself or its parent.
                String displayName = new File(cursor.getString(0)).getName();
                if (!displayName.isEmpty() && !".".equals(displayName) && !"..".equals(displayName)) {
                    name = displayName;
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        // FileOutputStream truncates an existing file, so a second pick with the same display name
        // overwrites the earlier copy.
        File file = new File(context.getCacheDir(), name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // This is reached only after the whole stream was copied. Any failure while opening,
            // reading or writing ends in the catch and returns null.
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
