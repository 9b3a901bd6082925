/*
 * Local SQLite store for radio stations, reminders and reminder checkbox states, kept in three
 * tables of the "music" database. The constructor creates the tables, the insert methods add
 * ContentValues rows, and the readers turn cursor rows into model lists or booleans. Every column
 * except id is TEXT, so flags are written and compared as the string "true". Each method gets its
 * handle from getWritableDatabase, which opens the database again if an earlier call closed it.
 */
package com.selsania.radiolite.Radio.HelperClass;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.selsania.radiolite.Radio.Model.ReminderModel;
import com.selsania.radiolite.Radio.Model.TrackModel;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {
    static String dbName = "music";
    static int version = 1;
    /**
     * The column is spelled imgage_id here and getRadioList reads it by that exact name, so both
     * must change together.
     */
    static String radio = " CREATE TABLE if not exists radiotrack (\n" +
            " id integer primary key autoincrement," +
            "     name  TEXT,\n" +
            "    frequency TEXT,\n" +
            "    url TEXT,\n" +
            "    address TEXT,\n" +
            "    imgage_id TEXT\n" +
            ");\n";
    static String reminder = " CREATE TABLE if not exists reminder (\n" +
            " id integer primary key autoincrement," +
            "     name  TEXT,\n" +
            "    subname TEXT,\n" +
            "    duration TEXT,\n" +
            "    hour TEXT,\n" +
            "    minute TEXT,\n" +
            "    isChecked TEXT\n" +
            ");\n";
    /**
     * Holds one state string per row. Rows are looked up by id, and updateCheckbox only changes
     * rows that already exist.
     */
    static String rem_checkbox = " CREATE TABLE if not exists rem_checkbox (\n" +
            " id integer primary key autoincrement," +
            "     state  TEXT\n" +
            ");\n";

    /**
     * The CREATE statements run here rather than in onCreate. Because each uses "if not exists",
     * building the helper again leaves existing tables and their data as they are.
     */
    public DatabaseHelper(Context context) {

        super(context, dbName, null, version);
        getWritableDatabase().execSQL(radio);
        getWritableDatabase().execSQL(reminder);
        getWritableDatabase().execSQL(rem_checkbox);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    public void insertRadiolist(ContentValues cv) {
        // The empty nullColumnHack only matters when cv has no values. The row id that insert
        // returns, or -1 on failure, is not passed back to the caller.
        getWritableDatabase().insert("radiotrack", "", cv);
        Log.i("inserted", "data");
    }

    public void insertReminder(ContentValues cv) {
        getWritableDatabase().insert("reminder", "", cv);
        Log.i("inserted", "data");
    }

    public void insertRemCheckbox(ContentValues cv) {
        getWritableDatabase().insert("rem_checkbox", "", cv);
        Log.i("chk","inserted");
    }

    /**
     * Counts every row of the named table, e.g. 3 after three insertRadiolist calls on an empty
     * radiotrack.
     */
    public long countRowTable(String table) {
        return DatabaseUtils.queryNumEntries(getWritableDatabase(), table);

    }

    /**
     * r is matched against the autoincrement id. The steps run in order: the delete, a logged row
     * count, then a close of the handle.
     */
    public void delete(int r) {
        Log.i("chek", "r=" + r);
        getWritableDatabase().execSQL("DELETE FROM radiotrack WHERE id=" + "'" + r + "'");
        Log.i("chek", "cou" + DatabaseUtils.queryNumEntries(getWritableDatabase(), "radiotrack"));
        getWritableDatabase().close();
    }

    public ArrayList<TrackModel> getRadioList() {

        // GROUP BY name yields one row per distinct station name, so a station inserted twice is
        // listed once. For such a group, SQLite takes the other columns from one of its rows.
        Cursor cursor = getWritableDatabase().rawQuery("Select * from radiotrack group by name", null);
        int id;
        String name, address, imageId, frequency, url;
        ArrayList<TrackModel> radioModelArrayList = new ArrayList<TrackModel>();
        while (cursor.moveToNext()) {
            TrackModel trackModel = new TrackModel();

            id = cursor.getInt(cursor.getColumnIndex("id"));
            name = cursor.getString(cursor.getColumnIndex("name"));
            address = cursor.getString(cursor.getColumnIndex("address"));
            imageId = cursor.getString(cursor.getColumnIndex("imgage_id"));
            frequency = cursor.getString(cursor.getColumnIndex("frequency"));
            url = cursor.getString(cursor.getColumnIndex("url"));

            trackModel.setId(id);
            trackModel.setName(name);
            trackModel.setAddress(address);
            trackModel.setImageId(imageId);
            trackModel.setFrequency(frequency);
            trackModel.setUrl(url);

            radioModelArrayList.add(trackModel);
        }
        cursor.close();
        return radioModelArrayList;
    }

    /**
     * True when at least one radiotrack row has exactly this name, so it can be checked before
     * inserting.
     */
    public boolean checkName(String name) {
        boolean val = false;
        String query = "Select * from radiotrack where name = ? ";
        Cursor cursor = getWritableDatabase().rawQuery(query, new String[]{name});

        while (cursor.moveToNext()) {
            val = true;
        }
        cursor.close();
        return val;
    }

    public ArrayList<ReminderModel> getReminderList() {

        Cursor cursor = getWritableDatabase().rawQuery("Select * from reminder", null);
        int id;
        String name, subname, duration, hour, minute;
        ArrayList<ReminderModel> reminderModelArrayList = new ArrayList<ReminderModel>();
        while (cursor.moveToNext()) {
            ReminderModel reminderModel = new ReminderModel();

            id = cursor.getInt(cursor.getColumnIndex("id"));
            name = cursor.getString(cursor.getColumnIndex("name"));
            subname = cursor.getString(cursor.getColumnIndex("subname"));
            duration = cursor.getString(cursor.getColumnIndex("duration"));
            hour = cursor.getString(cursor.getColumnIndex("hour"));
            minute = cursor.getString(cursor.getColumnIndex("minute"));

            reminderModel.setId(id);
            reminderModel.setName(name);
            reminderModel.setSubname(subname);
            reminderModel.setDuration(duration);
            reminderModel.setHour(hour);
            reminderModel.setMinute(minute);

            // Only the exact text "true" maps to checked, so "TRUE" or "1" read back as unchecked.
            String isChecked = cursor.getString(cursor.getColumnIndex("isChecked"));
            if (isChecked.equals("true")) {
                reminderModel.setChecked(true);
            } else reminderModel.setChecked(false);

            reminderModelArrayList.add(reminderModel);
        }
        cursor.close();
        return reminderModelArrayList;
    }

    /**
     * Both values are bound as parameters. getReminderList later treats only the stored text
     * "true" as checked.
     */
    public void updateReminder(String state, String id) {

        String query = "UPDATE reminder SET isChecked = ? WHERE id = ?";
        Log.i("chx",query);
        getWritableDatabase().execSQL(query, new Object[]{state, id});
    }

    /**
     * Reports only whether a row with this id exists, whatever its state. getCheckboxValue reads
     * the stored value.
     */
    public boolean checkboxState(String id){
        boolean val = false;

        String query = "Select * from rem_checkbox where id = ?";
        Cursor cursor = getWritableDatabase().rawQuery(query, new String[]{id});

        while (cursor.moveToNext()) {
            val = true;
        }
        cursor.close();
        return val;
    }

    /**
     * True if the row with this id holds "true". A missing id or any other state gives false.
     */
    public boolean getCheckboxValue(String id){
        boolean val = false;

        String query = "Select * from rem_checkbox where id = ?";
        Cursor cursor = getWritableDatabase().rawQuery(query, new String[]{id});

        while (cursor.moveToNext()) {
           String state = cursor.getString(cursor.getColumnIndex("state"));

           if(state.equals("true")){
               val = true;
           }
        }
        cursor.close();
        return val;
    }


    /**
     * Changes nothing when no row has this id, so the row must first be added with
     * insertRemCheckbox.
     */
    public void updateCheckbox(String state, String id ){

        String query = "UPDATE rem_checkbox SET state = ? WHERE id = ?";
        Log.i("chk","update vayo");
        getWritableDatabase().execSQL(query, new Object[]{state, id});

    }

}
