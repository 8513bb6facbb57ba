/*
 * Event carrying a date string and whether the change was a completion; the one-argument
 * constructor leaves isCompleteEvent false.
 */
package net.telvonix.schedule.bean;

public class ScheduleChangeEvent {

    public String dateStr ="";
    public boolean isCompleteEvent;

    public ScheduleChangeEvent(String dateStr) {
        this.dateStr = dateStr;
    }

    public ScheduleChangeEvent(String dateStr, boolean isCompleteEvent) {
        this.dateStr = dateStr;
        this.isCompleteEvent = isCompleteEvent;
    }


}
