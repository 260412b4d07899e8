/*
 * Exercises CloudMessaging registration and the GCM receive path. Registration runs on an
 * AsyncTask held in a paused executor; the helper runs it and idles the main looper before
 * checking isRegistering and reading the id or error. A registration id is kept in the
 * "MeviusActivity" preferences under "REG_ID" and reused until the app's version code changes.
 * Messages arrive as a c2dm RECEIVE broadcast to GcmBroadcastReceiver, which starts
 * GcmIntentService; that service posts a notification whose id is the XOR of the title and message
 * hash codes.
 */
package com.valvirio.mevius;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class GcmTest {
    private final PausedExecutorService executor = new PausedExecutorService();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowPausedAsyncTask.overrideExecutor(executor);
    }

    /** Registers as Unity does: register, poll isRegistering, read the result, close. */
    private CloudMessaging register(String senderId) {
        CloudMessaging messaging = new CloudMessaging(app);
        messaging.register(senderId);
        executor.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(messaging.isRegistering());
        messaging.close();
        return messaging;
    }

    @Test
    public void registrationIsKeptUntilTheVersionCodeChanges() {
        String id = register("123456789").getRegistrationId();
        assertNotNull(id);
        assertEquals(id, app.getSharedPreferences("MeviusActivity", Context.MODE_PRIVATE).getString("REG_ID", null));

        // The executor is not run here: a stored id for the current version code is returned at
        // once, so isRegistering is already false and the id matches.
        CloudMessaging again = new CloudMessaging(app);
        again.register("123456789");
        assertFalse(again.isRegistering());
        assertEquals(id, again.getRegistrationId());

        // Bumping versionCode makes the stored id stale; a fresh registration gets a new random
        // UUID, so the two ids differ.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode++;
        String newId = register("123456789").getRegistrationId();
        assertNotNull(newId);
        assertNotEquals(id, newId);
    }

    @Test
    public void invalidSenderLeavesAnErrorAndStoresNothing() {
        // "not-a-number" fails the digits-only check in register, which throws
        // IOException("INVALID_SENDER").
        CloudMessaging messaging = register("not-a-number");
        assertNull(messaging.getRegistrationId());
        assertTrue(messaging.getError().contains("INVALID_SENDER"));
        assertFalse(app.getSharedPreferences("MeviusActivity", Context.MODE_PRIVATE).contains("REG_ID"));
    }

    /** Delivers a c2dm RECEIVE broadcast as Android does and runs the service that the receiver starts. */
    private ShadowNotificationManager receive(Intent message) {
        // Setting the package limits the broadcast to this app's own receiver.
        app.sendBroadcast(message.setAction("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
        // onHandleIntent is called directly on the built service, so its notification is posted
        // without a worker thread.
        Robolectric.buildService(GcmIntentService.class, started).create().get().onHandleIntent(started);
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void receivedMessageShowsANotification() {
        ShadowNotificationManager notifications = receive(new Intent()
                .putExtra("com.valvirio.mevius.TITLE", "Event").putExtra("com.valvirio.mevius.MESSAGE", "Starts now"));

        Notification notification = notifications.getNotification("Event".hashCode() ^ "Starts now".hashCode());
        assertEquals("Starts now", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void incompleteMessagesAndSendErrorsShowNothing() {
        assertEquals(0, receive(new Intent().putExtra("com.valvirio.mevius.TITLE", "Event")).size());
        // A "message_type" of "send_error" shows nothing even with both title and message; without
        // that extra, getMessageType reports "gcm".
        assertEquals(0, receive(new Intent().putExtra("message_type", "send_error")
                .putExtra("com.valvirio.mevius.TITLE", "Event").putExtra("com.valvirio.mevius.MESSAGE", "x")).size());
    }
}
