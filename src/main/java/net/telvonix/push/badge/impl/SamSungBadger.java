/*
 * Sets the badge through a content provider. It looks up this package's row by package name and
 * updates that row's badgeCount if one exists. If there is no row, it inserts one with the
 * package, the launcher class and the count. Any exception falls back to the inherited
 * badgeDefault with the same number.
 */
package net.telvonix.push.badge.impl;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import net.telvonix.push.badge.AppBadger;
import net.telvonix.push.badge.BaseBadger;

public class SamSungBadger extends BaseBadger implements AppBadger {

    @Override
    public void setBadge(Context context, ComponentName launcherName, int badgeNum) {
        Uri uri = Uri.parse("content://com.sec.badge/apps");
        Cursor products = null;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            products = contentResolver.query(uri, new String[]
                            {"_id"},
                    "package" + "=?",
                    new String[]{context.getPackageName()}, null);

            // A null or empty result means there is no row yet, so the else branch inserts one.
            if (products != null && products.moveToFirst()) {
                int id = products.getColumnIndex("_id");
                ContentValues value = new ContentValues();
                value.put("badgeCount", badgeNum);
                // The update targets the _id of the first returned row only.
                contentResolver.update(uri, value, "_id"
                                + "=?",
                        new String[]{String.valueOf(products.getInt(id))});
            } else {
                ContentValues value = new ContentValues();
                value.put("package", context.getPackageName());
                value.put("class", getLauncherClassName(context));
                value.put("badgeCount", badgeNum);
                contentResolver.insert(uri, value);
            }
        } catch (Exception e) {
            badgeDefault(context, badgeNum);
        } finally {
            // Closing in finally releases the cursor on both the normal path and the exception
            // path.
            if (products != null) {
                products.close();
            }
        }
    }
}
