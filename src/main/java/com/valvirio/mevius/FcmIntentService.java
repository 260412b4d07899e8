/*
 * Turns incoming FCM data messages into status-bar notifications that open MeviusActivity when
 * tapped. The instance path reads the title and message keys from the data map and passes them,
 * with the service as context, to the static builder. Other code can also call the static builder
 * with any Context.
 */
package com.valvirio.mevius;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * FCMで受信したPushのペイロード（通知タイトルと本文）からNotificationを発行するサービス。
 */
public class FcmIntentService extends FirebaseMessagingService {
    private static final String TAG = "FcmIntentService";

    /**
     * Only the data map is read, so a message whose data map is empty posts nothing and logs
     * nothing.
     */
    @Override public void onMessageReceived(RemoteMessage remoteMessage)  {
        Map<String, String> pushData = remoteMessage.getData();
        if (!pushData.isEmpty()) {
            String title = pushData.get("com.valvirio.mevius.TITLE");
            String body  = pushData.get("com.valvirio.mevius.MESSAGE");
            // Both keys must be present. If either is missing, no notification is posted, but the
            // payload is still logged below.
            if (title != null && body != null)
                sendNotification(title, body);
            Log.d(TAG, "Received: " + pushData.toString());
        }
    }

    /**
     * Create & send a notification with the large bitmap icon.
     */
    private void sendNotification(String title, String body) {
        sendNotification(this, title, body);
    }

    /**
     * Create & send a notification with the large bitmap icon.
     */
    public static void sendNotification(Context context, String title, String body) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);

        // 同じタイトルと本文の通知は同じIDになり、まとめられる。
        int id = title.hashCode() ^ body.hashCode();


        // This may return null, which is why the large icon is set only conditionally below.
        Bitmap bitmap = IconUtilities.getLargeIcon(context);

        // on click notification action
        PendingIntent pendingIntent =
                PendingIntent.getActivity(
                        context,
                        0,
                        new Intent(context, MeviusActivity.class),
                        0);

        // ステータスバーに表示させる小さなアイコン。
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, "com.valvirio.mevius")
                        .setAutoCancel(true)
                        .setSmallIcon(IconUtilities.getIconId(context))
                        .setContentTitle(title)
                        .setContentText(body);

        if (bitmap != null)
            builder.setLargeIcon(bitmap);

        // BigTextStyle lets a long body expand past the single collapsed line that setContentText
        // shows.
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(body));
        builder.setContentIntent(pendingIntent);

        // Posting again with an existing id replaces that notification. For example, title "A"
        // (hash 65) and body "B" (hash 66) give id 65^66 = 3, and swapping them gives the same id.
        notificationManager.notify(id, builder.build());
    }
}
