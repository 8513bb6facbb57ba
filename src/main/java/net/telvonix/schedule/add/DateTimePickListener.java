/*
 * Checks a picked date-time and, only when it is valid, lets ScheduleAddActivity parse the field
 * it was written to.
 */
package net.telvonix.schedule.add;

import net.telvonix.provider.tools.SimpleListener;
import net.telvonix.provider.tools.Utils;
import net.telvonix.schedule.R;

class DateTimePickListener extends SimpleListener<String> {
    final DateClickListener parent;
    final String beforeDate;

    DateTimePickListener(final DateClickListener parent, final String beforeDate) {
        super();
        this.parent = parent;
        this.beforeDate = beforeDate;
    }

    @Override
    public void done(String s, Exception e) {
        // parseTimeView runs only when checkDateValid returns true for the end-before-start
        // message, the earlier text and the field.
        if(parent.owner.checkDateValid( Utils.getString(R.string.start_time_must_great_end_time), beforeDate, parent.textView)){
            parent.owner.parseTimeView(parent.textView);
        }
    }
}
