/*
 * Checks the notifications built by FcmIntentService and GcmIntentService. Messages are passed to
 * onMessageReceived by hand, and the shadow notification manager shows what was posted, keyed by
 * id. A notification appears only when both the title and message keys are present. Its id is the
 * XOR of their hash codes, so the same pair sent again replaces the earlier one rather than adding
 * another.
 */
package com.valvirio.mevius;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    private Application app;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * Arguments alternate key and value; an odd count throws ArrayIndexOutOfBoundsException on the
     * last key.
     */
    private void deliver(String... keysAndValues) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("123@fcm.googleapis.com");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            message.addData(keysAndValues[i], keysAndValues[i + 1]);
        }
        // The service is created, but the message reaches it by a direct call rather than through
        // the Firebase runtime.
        Robolectric.buildService(FcmIntentService.class).create().get().onMessageReceived(message.build());
    }

    @Test
    public void fcmMessageShowsANotificationOnlyWithBothKeys() {
        deliver("com.valvirio.mevius.TITLE", "Gift");
        deliver("com.valvirio.mevius.MESSAGE", "Open the box");
        assertEquals(0, notifications.size());

        deliver("com.valvirio.mevius.TITLE", "Gift", "com.valvirio.mevius.MESSAGE", "Open the box");
        assertNotNull(notifications.getNotification("Gift".hashCode() ^ "Open the box".hashCode()));
    }

    @Test
    public void gameNotificationsOfBothServicesOpenMeviusActivity() {
        GcmIntentService.sendNotification(app, "Title A", "A long body");
        FcmIntentService.sendNotification(app, "Title B", "Another body");
        // The repeat reuses the same id, so the count stays at 2.
        FcmIntentService.sendNotification(app, "Title B", "Another body");
        assertEquals(2, notifications.size());

        for (String[] sent : new String[][] {{"Title A", "A long body"}, {"Title B", "Another body"}}) {
            Notification notification = notifications.getNotification(sent[0].hashCode() ^ sent[1].hashCode());
            assertEquals(sent[0], notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            assertEquals(sent[1], notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
            // The small icon is the application icon from IconUtilities, and a non-null large icon
            // shows that decoding that icon gave a Bitmap.
            assertEquals(IconUtilities.getIconId(app), notification.getSmallIcon().getResId());
            assertNotNull(notification.getLargeIcon());
            assertEquals(MeviusActivity.class.getName(),
                    shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        }
    }
}
