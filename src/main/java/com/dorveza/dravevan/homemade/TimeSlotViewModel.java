/*
 * Formats a time slot held as five strings for binding: start hour, start minute, end hour, end
 * minute and an am/pm marker, plus a selected flag.
 */
package com.dorveza.dravevan.homemade;

import android.databinding.BaseObservable;

public class TimeSlotViewModel extends BaseObservable {

    private String[] times;
    private boolean selected;

    public TimeSlotViewModel(String[] times, boolean selected){
        this.times = times;
        this.selected = selected;

    }

    public String getStartTime(){
        return formatTime(times[0], times[1]);
    }

    public String getEndTime(){
        return formatTime(times[2], times[3]);
    }

    public String getAmPm(){
        return times[4].toLowerCase();
    }

    public boolean isSelected(){
        return selected;
    }

    /**
     * Minute "0" is dropped and hour "0" shows as "12": ("9","0") gives "9", ("9","30") gives
     * "9:30" and ("0","15") gives "12:15".
     */
    private String formatTime(String hour, String minute){
        return minute.equals("0") ? formatHour(hour) : formatHour(hour) + ":" + minute;
    }

    private String formatHour(String hour){
        if(hour.equals("0")){
            return "12";
        }
        return hour;
    }
}
