/*
 * Posts message notifications on one high-importance channel and keeps a static set of tags.
 * showNotification does not read the tags, so calling isShowNotification first is the caller's
 * step.
 */
package net.telvonix.provider.tools;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import java.util.HashSet;
import java.util.Set;

/**
 * Message notifications. A conversation on screen is tagged, and no notification is shown for it.
 */
public class NotificationUtils {
    private static final String CHANNEL = "message";
    /**
     * A set, so a single removeTag undoes any number of addTag calls for the same tag.
     */
    private static final Set<String> TAGS = new HashSet<>();
    /**
     * Incremented before each use, so the first notification gets 1 and later ones do not replace
     * earlier ones; it resets when the process restarts.
     */
    private static int id;

    public static void addTag(String tag) {
        TAGS.add(tag);
    }

    public static void removeTag(String tag) {
        TAGS.remove(tag);
    }

    public static boolean isShowNotification(String tag) {
        return !TAGS.contains(tag);
    }

    public static void showNotification(Context context, String title, String text, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Repeating this for an existing channel leaves in place any settings the user
            // changed.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_HIGH));
        }
        // The fresh request code keeps each PendingIntent separate, so FLAG_UPDATE_CURRENT does
        // not rewrite the extras of earlier notifications with equal intents.
        PendingIntent pending = PendingIntent.getActivity(context, ++id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        manager.notify(id, new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(pending)
                .build());
    }
}
