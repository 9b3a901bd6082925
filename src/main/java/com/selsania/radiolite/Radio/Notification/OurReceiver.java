/*
 * Broadcast receiver triggered by the daily alarm: it takes the reminder out of the intent and
 * posts a notification that opens RadioActivity. onReceive stores the reminder in the rem field,
 * and giveNotification reads it for the ticker and text.
 */
package com.selsania.radiolite.Radio.Notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.selsania.radiolite.R;
import com.selsania.radiolite.Radio.Model.ReminderStaticModel;
import com.selsania.radiolite.Radio.RadioActivity;

import java.io.Serializable;

public class OurReceiver extends BroadcastReceiver {


    ReminderStaticModel rem;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Expects the nested Bundle and key that NotificationScheduler.setReminder writes.
        Bundle bundle = intent.getBundleExtra("passed_object");
        rem = (ReminderStaticModel) bundle.getSerializable("rem_obj");
        if (rem != null) {
            // giveNotification reads the rem field set here, so it must not run while rem is null.
            giveNotification(context);
        }
    }


    /*this is to put the reminder notification***************/
    public void giveNotification(Context context) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notificationIntent = new Intent(context, RadioActivity.class);
        // Sends an explicit null track model, so RadioActivity receives the key without a track.
        notificationIntent.putExtra("trackModel", (Serializable) null);
        // Uses request code 0 and no flags, so for a matching intent the system returns the
        // existing PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                notificationIntent, 0);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setTicker(rem.name + " | " + rem.subname)
                .setContentTitle(context.getString(R.string.app_name))
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentText(rem.name + " | " + rem.subname);
        Notification mNotification = builder.build();
        // sound taken from a raw resource of the app, addressed by its resource id
        mNotification.sound = Uri.parse("android.resource://"
                + context.getPackageName() + "/" + R.raw.notification_tone);
        // The fixed id 1 makes each new reminder replace the previous one if it is still shown.
        mNotificationManager.notify(1, mNotification);
    }
}
