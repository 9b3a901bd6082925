/*
 * Schedules a daily alarm that broadcasts a reminder to a receiver class, cancels that alarm, and
 * posts a simple notification. setReminder first cancels the alarm and disables the receiver, then
 * enables the receiver again and registers an inexact daily RTC_WAKEUP alarm whose intent carries
 * the serialized reminder. All methods share the static DAILY_REMINDER_REQUEST_CODE, which
 * setReminder overwrites with its id. cancelReminder and showNotification use whatever value was
 * set last, so a cancel only reaches the alarm registered with that same code.
 */
package com.selsania.radiolite.Radio.Notification;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.selsania.radiolite.R;
import com.selsania.radiolite.Radio.Model.ReminderStaticModel;

import java.util.Calendar;

public class NotificationScheduler {
    public static final String TAG = "NotificationScheduler";
    public static int DAILY_REMINDER_REQUEST_CODE;

    public static void setReminder(Context context, Class<?> cls, ReminderStaticModel reminderModel, int id)
    {
        Log.i("chk", "reminder check" + reminderModel.hour + reminderModel.minute);
        // Must be set before cancelReminder runs, because the cancel builds its PendingIntent from
        // this code.
        DAILY_REMINDER_REQUEST_CODE = id;
        Calendar now = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, reminderModel.hour);
        cal.set(Calendar.MINUTE, reminderModel.minute);
        cal.set(Calendar.SECOND, 0);

        //cancel already scheduled reminders
        cancelReminder(context,cls);

        // Example: a reminder for 08:30 set at 09:00 is first placed at 08:30 today, which is
        // before now, so it moves to 08:30 tomorrow and the first trigger is not in the past.
        if(cal.before(now))//if its in the past increment
            cal.add(Calendar.DATE,1);

        ComponentName receiver = new ComponentName(context, cls);
        PackageManager pm = context.getPackageManager();

        // Enabling comes after the cancel call, which disables this same component; in the reverse
        // order the receiver would stay disabled.
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);

        Intent intent1 = new Intent(context, cls);

        Bundle extras = new Bundle();
        // The reminder is nested as a Bundle under "passed_object" with the key "rem_obj", and the
        // receiver reads both keys to get it back.
        extras.putSerializable("rem_obj",reminderModel);

        intent1.putExtra("passed_object",extras);

        intent1.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same code
        // and target, so the new reminder object replaces the old one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                DAILY_REMINDER_REQUEST_CODE, intent1,PendingIntent.FLAG_UPDATE_CURRENT);

        //getting instance of AlarmManager service

        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        // The system may shift inexact repeating alarms, so each day's delivery comes near the
        // chosen minute rather than exactly at it.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);//repeat every 1 day

    }

    public static void cancelReminder(Context context,Class<?> cls)
    {
        ComponentName receiver = new ComponentName(context, cls);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);

        Intent intent1 = new Intent(context, cls);
        // Intent matching ignores extras, so this PendingIntent matches the one setReminder
        // registered for the same code and class, which lets AlarmManager.cancel remove that
        // alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                DAILY_REMINDER_REQUEST_CODE, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        pendingIntent.cancel();
    }

    public static void showNotification(Context context, Class<?> cls, String Alarm_Title, String Alarm_Text)
    {

        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Intent notificationIntent = new Intent(context, cls);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(cls);

        // Add the intent, which inflates the back stack
        stackBuilder.addNextIntent(notificationIntent);
        // Get the PendingIntent containing the entire back stack
        PendingIntent pendingIntent =
                stackBuilder.getPendingIntent(DAILY_REMINDER_REQUEST_CODE,
                        PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context)
                        .setContentTitle(Alarm_Title)
                        .setContentText(Alarm_Text).setAutoCancel(true)
                        .setSound(notificationSound)
                        .setSmallIcon(R.mipmap.ic_launcher_round)
                        .setContentIntent(pendingIntent);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(DAILY_REMINDER_REQUEST_CODE, builder.build());
    }
}
