/*
 * Checks the two routes that post a notification. In the first, chk1 is ticked on the screen that
 * btn_reminder_static opens, and the alarm this schedules is fired by the shadow AlarmManager. In
 * the second, NotificationScheduler.showNotification is called directly. only asserts that exactly
 * one notification was posted and returns it, and opens reads which activity that notification's
 * content intent launches.
 */
package com.selsania.radiolite.Radio.Notification;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.selsania.radiolite.R;
import com.selsania.radiolite.Radio.RadioActivity;
import com.selsania.radiolite.Radio.RadioApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theFiredAlarmPostsTheProgrammeReminderWithTheAppSound() throws Exception {
        // No replies are queued, so the activity's requests reach the mock server and get 404
        // instead of going out to the network.
        RadioApi.server();
        RadioActivity activity = Robolectric.setupActivity(RadioActivity.class);
        activity.findViewById(R.id.btn_reminder_static).performClick();
        // The looper runs so that the fragment transaction commits before chk1 is looked up.
        shadowOf(getMainLooper()).idle();
        activity.findViewById(R.id.chk1).performClick();

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Fires the first scheduled alarm, on the assumption that the chk1 click scheduled it.
        shadowOf(alarms).fireAlarm(shadowOf(alarms).getScheduledAlarms().get(0));
        shadowOf(getMainLooper()).idle();

        Notification posted = only();
        assertEquals("कायाकैरन | उज्यालो ९० नेटवर्क", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(2131623936, R.raw.notification_tone);
        // The sound is a resource uri made of the package name and the raw id of
        // notification_tone.
        assertEquals(Uri.parse("android.resource://com.selsania.radiolite/" + R.raw.notification_tone), posted.sound);
        assertEquals(RadioActivity.class.getName(), opens(posted.contentIntent));
    }

    @Test
    public void showNotificationPostsOneThatOpensTheGivenActivity() {
        NotificationScheduler.showNotification(app, RadioActivity.class, "Radio Lite", "On air now");

        Notification posted = only();
        assertEquals("Radio Lite", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("On air now", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(RadioActivity.class.getName(), opens(posted.contentIntent));
    }

    /**
     * Fails unless the notification manager holds exactly one notification.
     */
    private Notification only() {
        List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, all.size());
        return all.get(0);
    }

    private static String opens(PendingIntent intent) {
        Intent[] saved = shadowOf(intent).getSavedIntents();
        // Takes the last of the saved intents, which for a single-intent PendingIntent is its only
        // one.
        return saved[saved.length - 1].getComponent().getClassName();
    }
}
