/*
 * Builds and posts a single notification under a fixed id on its own channel, and removes it by
 * the same id. Tapping it opens the app's launcher activity and dismisses it. Each step that could
 * fail is caught, so neither method ever throws to its caller.
 */
package com.github.callanix.flutter_v2ray.v2ray.services;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.github.callanix.flutter_v2ray.R;

/**
 * Tap-to-connect notification: tapping it opens the app's launcher activity.
 */
public final class TapToConnectNotif {

    public static final String CHANNEL = "vr_reconnect";
    /**
     * Serves as both the notification id and the PendingIntent request code, so a later show
     * replaces the earlier notification and cancel removes it.
     */
    public static final int ID = 1077;

    private TapToConnectNotif() {
    }

    /** Shows the notification; does nothing without notification permission. Failures are logged. */
    public static void show(final Context ctx) {
        try {
            final Context appCtx = ctx.getApplicationContext();
            // The POST_NOTIFICATIONS runtime permission exists only from API 33; on older versions
            // the check is skipped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    && appCtx.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS)
                    != PackageManager.PERMISSION_GRANTED) {
                return; // no permission: nothing to show
            }
            final NotificationManager nm =
                    (NotificationManager) appCtx.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm == null) return;
            // Channels are required from API 26; creating one that already exists does not reset
            // it, so doing this on every show is harmless.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                nm.createNotificationChannel(new NotificationChannel(CHANNEL,
                        appCtx.getString(R.string.vr_ao_channel),
                        NotificationManager.IMPORTANCE_DEFAULT
                ));
            }

            // Null when the package has no launcher activity; the notification is then posted
            // without a tap action.
            final Intent launch = appCtx.getPackageManager()
                    .getLaunchIntentForPackage(appCtx.getPackageName());
            PendingIntent contentIntent = null;
            if (launch != null) {
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // FLAG_IMMUTABLE is required from API 31; FLAG_UPDATE_CURRENT makes a repeat show
                // reuse the pending intent that has the same request code.
                final int piFlags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
                contentIntent = PendingIntent.getActivity(appCtx, ID, launch, piFlags);
            }

            // getIdentifier returns 0 when the drawable is absent, so the app's own icon is used
            // instead.
            int icon = appCtx.getResources().getIdentifier(
                    "ic_stat_vpnrice", "drawable", appCtx.getPackageName());
            if (icon == 0) {
                icon = appCtx.getApplicationInfo().icon;
            }
            // Auto-cancel removes the notification once the user taps it.
            final NotificationCompat.Builder b = new NotificationCompat.Builder(appCtx, CHANNEL)
                    .setSmallIcon(icon)
                    .setContentTitle(appCtx.getString(R.string.vr_ao_title))
                    .setContentText(appCtx.getString(R.string.vr_ao_text))
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(appCtx.getString(R.string.vr_ao_text)))
                    .setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT);
            if (contentIntent != null) b.setContentIntent(contentIntent);
            nm.notify(ID, b.build());
        } catch (final Throwable t) {
            Log.e("VRAO", "TapToConnectNotif.show failed", t);
        }
    }

    /** Removes the notification; cancelling an absent one is a no-op. */
    public static void cancel(final Context ctx) {
        try {
            final NotificationManager nm = (NotificationManager)
                    ctx.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) nm.cancel(ID);
        } catch (final Throwable t) {
            // A notification failure is ignored.
        }
    }
}
