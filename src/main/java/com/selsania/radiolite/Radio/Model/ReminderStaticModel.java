/*
 * Reminder holder that is Serializable so it can travel inside a Bundle to the alarm receiver.
 * hour and minute are ints fed to Calendar, and id stays 0 unless assigned.
 */
package com.selsania.radiolite.Radio.Model;

import java.io.Serializable;

public class ReminderStaticModel implements Serializable {
    public int id;
    public String name;
    public String subname;
    public String duration;
    public int hour;
    public int minute;
    public boolean isChecked;

    public ReminderStaticModel(String name, String subname, String duration, int hour, int minute, boolean isChecked) {
        this.name = name;
        this.subname = subname;
        this.duration = duration;
        this.hour = hour;
        this.minute = minute;
        this.isChecked = isChecked;
    }
}
