/*
 * Lets the user pick from thirteen fixed radio programme reminders. Each reminder is a checkbox
 * whose state is kept in the rem_checkbox table, keyed by its number as a string id from "1" to
 * "13". When the view is created, stored states are restored onto the boxes. Each later toggle
 * stores the new state and, if the box is now checked, asks NotificationScheduler to set a
 * reminder through OurReceiver with the programme's hour, minute and a request code of 100 plus
 * the box number. Unchecking changes only the stored state.
 */
package com.selsania.radiolite.Radio.Fragments;

import android.content.ContentValues;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;

import com.selsania.radiolite.R;
import com.selsania.radiolite.Radio.HelperClass.DatabaseHelper;
import com.selsania.radiolite.Radio.Model.ReminderStaticModel;
import com.selsania.radiolite.Radio.Notification.NotificationScheduler;
import com.selsania.radiolite.Radio.Notification.OurReceiver;

public class ReminderStatic extends Fragment implements CompoundButton.OnCheckedChangeListener {
    View view;

    /**
     * The number in each name is both the id stored in rem_checkbox and the last digits of the
     * box's request code; for example, chk7 uses id "7" and code 107.
     */
    CheckBox chk1, chk2, chk3, chk4, chk5, chk6, chk7, chk8, chk9, chk10, chk11, chk12, chk13;
    DatabaseHelper databaseHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_reminder, container, false);

        chk1 = view.findViewById(R.id.chk1);
        chk2 = view.findViewById(R.id.chk2);
        chk3 = view.findViewById(R.id.chk3);
        chk4 = view.findViewById(R.id.chk4);
        chk5 = view.findViewById(R.id.chk5);
        chk6 = view.findViewById(R.id.chk6);
        chk7 = view.findViewById(R.id.chk7);
        chk8 = view.findViewById(R.id.chk8);
        chk9 = view.findViewById(R.id.chk9);
        chk10 = view.findViewById(R.id.chk10);
        chk11 = view.findViewById(R.id.chk11);
        chk12 = view.findViewById(R.id.chk12);
        chk13 = view.findViewById(R.id.chk13);

        // Listeners are attached before initCheckbox runs, so restoring a box to a state different
        // from the layout's fires onCheckedChanged. That stores the state again and, for a checked
        // box, calls setReminder again each time this view is created.
        chk1.setOnCheckedChangeListener(this);
        chk2.setOnCheckedChangeListener(this);
        chk3.setOnCheckedChangeListener(this);
        chk4.setOnCheckedChangeListener(this);
        chk5.setOnCheckedChangeListener(this);
        chk6.setOnCheckedChangeListener(this);
        chk7.setOnCheckedChangeListener(this);
        chk8.setOnCheckedChangeListener(this);
        chk9.setOnCheckedChangeListener(this);
        chk10.setOnCheckedChangeListener(this);
        chk11.setOnCheckedChangeListener(this);
        chk12.setOnCheckedChangeListener(this);
        chk13.setOnCheckedChangeListener(this);

        // Must be assigned before initCheckbox, because setChecked there can fire onCheckedChanged
        // and reach insertUpdateState.
        databaseHelper = new DatabaseHelper(getActivity());
        initCheckbox();
        return view;
    }

    /**
     * Applies a stored value only where checkboxState returns true for the id; the other boxes
     * keep the state the layout gives them.
     */
    private void initCheckbox() {
        if (databaseHelper.checkboxState("1")) {
            chk1.setChecked(databaseHelper.getCheckboxValue("1"));
            Log.i("chk","vayo "+databaseHelper.getCheckboxValue("1"));
        }
        if (databaseHelper.checkboxState("2")) {
            chk2.setChecked(databaseHelper.getCheckboxValue("2"));

        }
        if (databaseHelper.checkboxState("3")) {
            chk3.setChecked(databaseHelper.getCheckboxValue("3"));

        }
        if (databaseHelper.checkboxState("4")) {
            chk4.setChecked(databaseHelper.getCheckboxValue("4"));

        }
        if (databaseHelper.checkboxState("5")) {
            chk5.setChecked(databaseHelper.getCheckboxValue("5"));

        }
        if (databaseHelper.checkboxState("6")) {
            chk6.setChecked(databaseHelper.getCheckboxValue("6"));

        }
        if (databaseHelper.checkboxState("7")) {
            chk7.setChecked(databaseHelper.getCheckboxValue("7"));

        }
        if (databaseHelper.checkboxState("8")) {
            chk8.setChecked(databaseHelper.getCheckboxValue("8"));

        }
        if (databaseHelper.checkboxState("9")) {
            chk9.setChecked(databaseHelper.getCheckboxValue("9"));

        }
        if (databaseHelper.checkboxState("10")) {
            chk10.setChecked(databaseHelper.getCheckboxValue("10"));

        }
        if (databaseHelper.checkboxState("11")) {
            chk11.setChecked(databaseHelper.getCheckboxValue("11"));

        }
        if (databaseHelper.checkboxState("12")) {
            chk12.setChecked(databaseHelper.getCheckboxValue("12"));

        }
        if (databaseHelper.checkboxState("13")) {
            chk13.setChecked(databaseHelper.getCheckboxValue("13"));

        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


        // Dispatches on the view id. Each case stores the state under the box's string id and
        // builds that programme's model from its name, station, display text, hour on a 24-hour
        // clock, minute and isChecked; for example, chk3 passes 20 and 45, which is 20:45.
        switch (buttonView.getId()) {
            case R.id.chk1:
                insertUpdateState(isChecked, "1");
                checkAndGiveNotification(new ReminderStaticModel("कायाकैरन", "उज्यालो ९० नेटवर्क", "हरेक दिन  बिहान  ०६:०० बजे ", 6, 0, isChecked), 101);

                break;
            case R.id.chk10:
                insertUpdateState(isChecked, "10");
                checkAndGiveNotification(new ReminderStaticModel("संगीतान्जली ", "रहिट्स एफएम ", "विहिवार बेलुकी १०:०० बजे   ", 22, 0, isChecked), 110);
                break;
            case R.id.chk11:
                insertUpdateState(isChecked, "11");
                checkAndGiveNotification(new ReminderStaticModel("शुभ दिन  ", "इमेज एफएम", "हरेक दिन बिहान ०८:०० बजे   ", 8, 0, isChecked), 111);
                break;
            case R.id.chk12:
                insertUpdateState(isChecked, "12");
                checkAndGiveNotification(new ReminderStaticModel("मेरो कथा मेरो गीत ", "रहिट्स एफएम", "विहिवार दिउसो १२:०० बजे   ", 12, 0, isChecked), 112);
                break;
            case R.id.chk13:
                insertUpdateState(isChecked, "13");
                checkAndGiveNotification(new ReminderStaticModel("बुलबुल", "उज्यालो ९० नेटवर्क ", "बुधवार बेलुकी ०९:१५ बजे  ", 21, 15, isChecked), 113);
                break;
            case R.id.chk2:
                insertUpdateState(isChecked, "2");
                checkAndGiveNotification(new ReminderStaticModel("कान्तिपुर डायरी", "रेडियो कान्तिपुर", "हरेक दिन  बिहान  ०६:३० बजे  ", 6, 30, isChecked), 102);
                break;
            case R.id.chk3:
                insertUpdateState(isChecked, "3");
                checkAndGiveNotification(new ReminderStaticModel("साँझ पख ", "बि.बि . सी. नेपाली ", "हरेक दिन  बेलुकी  ०८ :४५  बजे  ", 20, 45, isChecked), 103);
                break;
            case R.id.chk4:
                insertUpdateState(isChecked, "4");
                checkAndGiveNotification(new ReminderStaticModel("नेपाल दर्पण ", "उज्यालो ९० नेटवर्क ", "हरेक दिन  बेलुकी  ०८ :00  बजे   ", 20, 0, isChecked), 104);
                break;
            case R.id.chk5:
                insertUpdateState(isChecked, "5");
                checkAndGiveNotification(new ReminderStaticModel("देश परदेश ", "उज्यालो ९० नेटवर्क ", "हरेक दिन  बिहान  ०८ : २०   बजे   ", 8, 20, isChecked), 105);
                break;
            case R.id.chk6:
                insertUpdateState(isChecked, "6");
                checkAndGiveNotification(new ReminderStaticModel("हाईवे ", "रेडियो कान्तिपुर  ", "हरेक दिन  दिउसो  ०४ : ०० बजे    ", 16, 0, isChecked), 106);
                break;
            case R.id.chk7:
                insertUpdateState(isChecked, "7");
                checkAndGiveNotification(new ReminderStaticModel("श्रुति संवेग  ", "उज्यालो ९० नेटवर्क ", "हरेक मंगलवार, शुक्रवार   बेलुकी ०९ : १५    बजे    ", 21, 15, isChecked), 107);
                break;
            case R.id.chk8:
                insertUpdateState(isChecked, "8");
                checkAndGiveNotification(new ReminderStaticModel("के छ नेपालमा ", "रेडियो कान्तिपुर ", "हरेक दिन दिउसो ०३:०० बजे   ", 15, 0, isChecked), 108);

                break;
            case R.id.chk9:
                insertUpdateState(isChecked, "9");
                checkAndGiveNotification(new ReminderStaticModel("अजर अमर  गीतहरु ", "रेडियो कान्तिपुर ", "हरेक दिन दिउसो ०३:०० बजे   ", 21, 0, isChecked), 109);
                break;

        }
    }

    /**
     * Only a checked model is passed on; for an unchecked one this method calls nothing. The code
     * is fixed per box, from 101 to 113, so repeated checks of one box always pass the same code.
     */
    private void checkAndGiveNotification(ReminderStaticModel reminderModel, int code) {
        if (reminderModel.isChecked) {
            NotificationScheduler.setReminder(getActivity(), OurReceiver.class, reminderModel, code);
        }
    }

    /**
     * Chooses between insert and update. When rem_checkbox is empty, or checkboxState returns
     * false for the id, a new row is inserted with state "true" whatever isChecked is. Otherwise
     * the row is updated to isChecked as a string, "true" or "false".
     */
    private void insertUpdateState(boolean isChecked, String id) {
        if (databaseHelper.countRowTable("rem_checkbox")==0){
            ContentValues cv = new ContentValues();

            // Stored as a string so it matches the ids that initCheckbox passes to checkboxState
            // and getCheckboxValue.
            cv.put("id", id );
            cv.put("state", "true");

            databaseHelper.insertRemCheckbox(cv);
        }else {
            // Example: with a row for box 3 and none for box 5, unchecking box 3 updates its row
            // to "false", while checking box 5 inserts a new row with "true".
            if (databaseHelper.checkboxState(id)) {
                databaseHelper.updateCheckbox(isChecked + "", id);
            } else {
                ContentValues cv = new ContentValues();

                cv.put("id", id);
                cv.put("state", true + "");

                databaseHelper.insertRemCheckbox(cv);
            }
        }
    }

}
