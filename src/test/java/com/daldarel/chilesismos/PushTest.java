/*
 * Exercises ChileSismosFirebaseMessagingService's choice of whether to notify. push writes the
 * three notification settings and clears earlier notifications. It then hands a data message with
 * a magnitude and a preliminary flag straight to onMessageReceived and returns what the
 * notification manager holds. The cases show the rule: notifications must be on, the magnitude
 * must parse and reach the minimum, and preliminary quakes need their own setting; an empty
 * minimum lets any magnitude through.
 */
package com.daldarel.chilesismos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.daldarel.chilesismos.Activity.MainActivity;
import com.daldarel.chilesismos.push.ChileSismosFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /** Sets the user's settings, delivers a data message as FCM does and returns the notifications shown. */
    private static List<Notification> push(boolean notify, boolean preliminaries, String minimum,
                                           String magnitude, String preliminary) {
        Context app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, unlike apply, so the service reads these values at once.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("pref_notificar", notify)
                .putBoolean("pref_notificar_preliminares", preliminaries)
                .putString("pref_magnitud", minimum)
                .commit();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancelling first means each call counts only its own notifications.
        manager.cancelAll();
        Bundle data = new Bundle();
        data.putString("magnitude", magnitude);
        data.putString("preliminary", preliminary);
        // setupService gives the service a context; the RemoteMessage is built from a bare Bundle
        // of data.
        Robolectric.setupService(ChileSismosFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void pushedQuakeRaisesANotificationThatOpensTheList() {
        // Minimum 5.0 and magnitude 5.0: equal passes, so the minimum is inclusive.
        List<Notification> shown = push(true, false, "5.0", "5.0", "false");
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        assertEquals("Nuevo sismo detectado", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Magnitud: 5.0", notification.extras.getString(Notification.EXTRA_TEXT));
        // The pending intent may carry a back stack; the last saved intent is the one that opens,
        // here MainActivity.
        Intent[] opens = shadowOf(notification.contentIntent).getSavedIntents();
        assertEquals(MainActivity.class.getName(), opens[opens.length - 1].getComponent().getClassName());
    }

    @Test
    public void settingsAndDataDecideWhetherToNotify() {
        // 4.9 against a 5.0 minimum is just below it.
        assertEquals("below the minimum", 0, push(true, true, "5.0", "4.9", "false").size());
        assertEquals("preliminary, not wanted", 0, push(true, false, "0", "5.0", "true").size());
        assertEquals("preliminary, wanted", 1, push(true, true, "0", "5.0", "true").size());
        assertEquals("notifications off", 0, push(false, true, "0", "7.0", "false").size());
        // A magnitude that does not parse as a number gives no notification.
        assertEquals("bad magnitude", 0, push(true, true, "0", "fuerte", "false").size());
        // An empty minimum still notifies, even for 0.5.
        assertEquals("no minimum set", 1, push(true, false, "", "0.5", "false").size());
    }
}
