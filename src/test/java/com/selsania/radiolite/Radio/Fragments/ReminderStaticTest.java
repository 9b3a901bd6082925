/*
 * Checks the fixed programme screen, whose boxes are stored in the database and drive alarms. Each
 * test starts RadioActivity with the mock server ready, and box switches to the screen and returns
 * one checkbox. Ticking a box stores its key as checked and schedules a daily repeating alarm
 * aimed at OurReceiver. Leaving and reopening the screen shows the stored ticks, and two ticks
 * give two alarms.
 */
package com.selsania.radiolite.Radio.Fragments;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.widget.CheckBox;

import com.selsania.radiolite.R;
import com.selsania.radiolite.Radio.HelperClass.DatabaseHelper;
import com.selsania.radiolite.Radio.Notification.OurReceiver;
import com.selsania.radiolite.Radio.RadioActivity;
import com.selsania.radiolite.Radio.RadioApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReminderStaticTest {

    private RadioActivity activity;

    @Before
    public void setUp() throws Exception {
        // Needed because the activity opens the station list at start, and that list makes a
        // request.
        RadioApi.server();
        activity = Robolectric.setupActivity(RadioActivity.class);
    }

    @Test
    public void aTickedProgrammeIsStoredRestoredAndGetsItsDailyAlarm() throws Exception {
        box(R.id.chk2).performClick();
        // The box is stored under the key "2", as text.
        assertTrue(new DatabaseHelper(activity).getCheckboxValue("2"));

        List<ShadowAlarmManager.ScheduledAlarm> alarms = alarms();
        assertEquals(1, alarms.size());
        // The alarm repeats every day.
        assertEquals(AlarmManager.INTERVAL_DAY, alarms.get(0).getIntervalMs());
        assertEquals(OurReceiver.class.getName(),
                shadowOf(alarms.get(0).operation).getSavedIntent().getComponent().getClassName());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarms.get(0).getTriggerAtMs());
        // The trigger time is read back in local time; for this box it is 6 and 30, written
        // without zero padding as "6:30".
        assertEquals("6:30", at.get(Calendar.HOUR_OF_DAY) + ":" + at.get(Calendar.MINUTE));

        // Leaving the screen means box rebuilds it, so the ticks seen next must come from the
        // database.
        activity.findViewById(R.id.btn_radio_list).performClick();
        assertTrue(box(R.id.chk2).isChecked());
        assertFalse(box(R.id.chk3).isChecked());
    }

    @Test
    public void twoTickedProgrammesHoldTwoAlarms() throws Exception {
        // Two different boxes keep two separate alarms; the second does not replace the first.
        box(R.id.chk2).performClick();
        box(R.id.chk3).performClick();
        assertEquals(2, alarms().size());
    }

    /** Opens the programme screen and hands back one of its boxes. */
    private CheckBox box(int id) throws InterruptedException {
        // Each call replaces the screen with a new instance; idling commits that transaction
        // before the box is looked up.
        activity.findViewById(R.id.btn_reminder_static).performClick();
        shadowOf(getMainLooper()).idle();
        return activity.findViewById(id);
    }

    private static List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }
}
