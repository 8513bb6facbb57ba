/*
 * Holds only a colour, boxed so it can be null.
 */
package net.telvonix.widget.plcalendarView;

/**
 * 日历上的一个事件，按颜色在日期格中标记
 */
public class Event {
    private final Integer color;

    public Event(Integer color) {
        this.color = color;
    }

    public Integer getColor() {
        return color;
    }
}
