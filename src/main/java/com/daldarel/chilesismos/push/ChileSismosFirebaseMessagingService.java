/*
 * Decides, for each incoming data message, whether to show a quake notification. It reads three
 * user preferences: notifications on or off, minimum magnitude, and whether to include preliminary
 * quakes. It notifies only when notifications are enabled and the magnitude is at or above the
 * minimum. A preliminary quake also needs the preliminary preference to be on. The notification
 * opens MainActivity with its parent stack and always uses id 1, so a new one replaces the
 * previous one.
 */
package com.daldarel.chilesismos.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.daldarel.chilesismos.Activity.MainActivity;
import com.daldarel.chilesismos.R;
import com.daldarel.chilesismos.fragments.SettingFragment;

public class ChileSismosFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        boolean pref_receive = sharedPref.getBoolean("pref_notificar", false);
        boolean pref_preliminary = sharedPref.getBoolean("pref_notificar_preliminares", false);
        String temp = sharedPref.getString(SettingFragment.KEY_PREF_MAGNITUDE, "0");
        // Stored as text; an empty value becomes "0", so a cleared setting lets every magnitude
        // through.
        if(temp.isEmpty()) temp = "0";
        double pref_magnitude = Double.parseDouble(temp);

        System.out.println("Pref Magnitude: "+ pref_magnitude);
        System.out.println("Pref receive: "+ pref_receive);
        System.out.println("Pref preliminary: "+ pref_preliminary);

        // Messages without a data payload, or arriving while notifications are off, are ignored.
        if(pref_receive && remoteMessage.getData().size() > 0) {
            System.out.println("Data: " + remoteMessage.getData());
            try {
                // A missing "magnitude" key gives null, and parseDouble throws
                // NullPointerException for it; non-numeric text throws NumberFormatException. Both
                // are caught below and no notification is shown.
                double magnitude = Double.parseDouble(remoteMessage.getData().get("magnitude"));
                // parseBoolean returns false for a missing key or any text other than "true"
                // (ignoring case), so such quakes are treated as final.
                boolean preliminary = Boolean.parseBoolean(remoteMessage.getData().get("preliminary"));

                // Equal values pass: with a minimum of 4.5, magnitudes 4.5 and 5.1 notify, while
                // 4.4 is dropped.
                if (pref_magnitude <= magnitude) {
                    if(preliminary) {
                        if (pref_preliminary)
                            sendNotication("Nuevo sismo detectado", "Magnitud: " + String.valueOf(magnitude));
                    } else{
                        sendNotication("Nuevo sismo detectado", "Magnitud: " + String.valueOf(magnitude));
                    }
                }

            } catch (NumberFormatException ex) {
                Log.d("Error", "Parse magnitude");
            } catch (NullPointerException ex) {
                Log.d("Error", "NullPointerException");
            }
        }
    }

    /**
     * Builds a notification that cancels itself when tapped and uses the default sound, vibration
     * and lights.
     */
    private void sendNotication(String title, String message){
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setAutoCancel(true);

        Intent resultIntent = new Intent(this, MainActivity.class);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(resultIntent);

        // With request code 0 and FLAG_UPDATE_CURRENT, every notification shares one PendingIntent
        // and updates it instead of creating a new one.
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        mBuilder.setContentIntent(resultPendingIntent);

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // notificationID allows you to update the notification later on.
        mNotificationManager.notify(1, mBuilder.build());
    }
}
