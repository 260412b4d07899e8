/*
 * Turns incoming GCM data messages into status-bar notifications. onHandleIntent asks
 * GoogleCloudMessaging for the message type and logs send errors and server deletions. For
 * ordinary messages it posts a notification when both the title and message extras are present.
 * The static sendNotification builds an auto-cancelling notification that opens MeviusActivity and
 * can be called from other code with any Context.
 */
package com.valvirio.mevius;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;

public class GcmIntentService extends IntentService {
	private static final String TAG = "GcmIntentService";

	public GcmIntentService() {
		super("GcmIntentService");
	}
	
	public static void sendNotification(Context context, String title, String message) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is derived from the content, so an identical notification replaces the earlier one.
        final int notificationId = title.hashCode() ^ message.hashCode();
		// May be null, in which case only the small icon is set.
		Bitmap largeIcon = IconUtilities.getLargeIcon(context);
        Intent intent = new Intent(context, MeviusActivity.class);
        // Request code 0 and no flags, so every notification shares the same PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "com.valvirio.mevius")
                .setAutoCancel(true)
                .setSmallIcon(IconUtilities.getIconId(context))
                .setContentTitle(title)
                .setContentText(message);
        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon);
        }
		// The expanded view shows the full message text, which the one-line content text may cut
		// off.
		builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        builder.setContentIntent(pendingIntent);
		notificationManager.notify(notificationId, builder.build());
	}
	
	private void sendNotification(String title, String message) {
		sendNotification(this, title, message);
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		String messageType = gcm.getMessageType(intent);
		// Empty extras skip all handling but still reach completeWakefulIntent below.
		if (!extras.isEmpty()) {
			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
				Log.d(TAG, "Send error: " + extras.toString());
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
				Log.d(TAG, "Deleted messages on server: " + extras.toString());
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
				String title = extras.getString("com.valvirio.mevius.TITLE");
				String message = extras.getString("com.valvirio.mevius.MESSAGE");
				// If either extra is missing, no notification is posted, but the extras are still
				// logged.
				if (title != null && message != null) {
					sendNotification(title, message);
				}
				Log.d(TAG, "Received: " + extras.toString());
			}
		}
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}
}
