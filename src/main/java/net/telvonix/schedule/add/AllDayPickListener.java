package net.telvonix.schedule.add;

import net.telvonix.provider.tools.SimpleListener;
import net.telvonix.provider.tools.Utils;
import net.telvonix.schedule.R;

/**
 * Callback for all-day date picks. checkDateValid restores the old text if the end now sorts
 * before the start.
 */
class AllDayPickListener extends SimpleListener<String> {
    final DateClickListener parent;
    final String beforeDate;

    AllDayPickListener(final DateClickListener parent, final String beforeDate) {
        super();
        this.parent = parent;
        this.beforeDate = beforeDate;
    }

    @Override
    public void done(String dateTo, Exception e) {
        if(parent.owner.checkDateValid(Utils.getString(R.string.start_time_must_great_end_date), beforeDate, parent.textView)){
            parent.owner.parseTimeView(parent.textView);
        }
    }
}
