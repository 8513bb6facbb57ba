package net.telvonix.schedule.add;

import net.telvonix.provider.tools.SimpleListener;

/**
 * Only stores the picked date; text_cycle_end is handed to the picker itself.
 */
class ScheduleAddActivity$5$1 extends SimpleListener<String> {
   final ScheduleAddActivity$5 parent;

    ScheduleAddActivity$5$1(final ScheduleAddActivity$5 parent) {
        super();
        this.parent = parent;
    }

    @Override
    public void done(String stringString, Exception e) {
        this.parent.owner.addParamers.cycleEnd = stringString;
    }
}
