package com.selsania.radiolite.Radio;

import static org.junit.Assert.assertTrue;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.selsania.radiolite.R;
import com.selsania.radiolite.Radio.Fragments.Favourite;
import com.selsania.radiolite.Radio.Fragments.RadioList;
import com.selsania.radiolite.Radio.Fragments.Reminder;
import com.selsania.radiolite.Radio.Fragments.ReminderStatic;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RadioActivityTest {

    @Before
    public void setUp() throws Exception {
        RadioApi.server().enqueue(RadioApi.json("[]"));
    }

    @Test
    public void opensOnTheStationListAndReachesEveryScreen() {
        RadioActivity activity = Robolectric.setupActivity(RadioActivity.class);
        assertTrue(shown(activity) instanceof RadioList);

        int[] buttons = {R.id.btn_favourite, R.id.btn_reminder, R.id.btn_reminder_static, R.id.btn_radio_list};
        Class<?>[] screens = {Favourite.class, Reminder.class, ReminderStatic.class, RadioList.class};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(screens[i].isInstance(shown(activity)));
        }
    }

    private static Fragment shown(RadioActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
