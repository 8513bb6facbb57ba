/*
 * Picker callback that revalidates the filter activity's date_start when the start-date picker
 * reports back.
 */
package net.telvonix.document.list;

import net.telvonix.provider.tools.SimpleListener;

class StartDatePickListener extends SimpleListener<String> {
    final StartDateClickListener owner;

    StartDatePickListener(StartDateClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void done(String json, Exception ex) {
        // Runs whatever json or ex holds.
        this.owner.filterActivity.checkDataValid(this.owner.filterActivity.date_start);
    }
}
