/*
 * Holds one reminder as plain fields reached through getters and setters, with no checks or
 * conversion on any value. Hour and minute are kept as text, not numbers, and the tick state pairs
 * isChecked() with setChecked().
 */
package com.selsania.radiolite.Radio.Model;

/**
 * One reminder. Field names are the JSON keys of the radio API and the columns of the reminder
 * table.
 */
public class ReminderModel {
    private int id;
    private String name;
    private String subname;
    /**
     * Text as given; no format is enforced here.
     */
    private String duration;
    /**
     * Kept as text such as "6" or "16"; nothing here parses it or checks its range.
     */
    private String hour;
    private String minute;
    /**
     * Read through isChecked() and written through setChecked(), so the field and accessor names
     * differ.
     */
    private boolean isChecked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubname() {
        return subname;
    }

    public void setSubname(String subname) {
        this.subname = subname;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getMinute() {
        return minute;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
