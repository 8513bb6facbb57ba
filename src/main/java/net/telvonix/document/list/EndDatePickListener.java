/*
 * Receives the end-date selector's callback and, ignoring both the value and any exception, asks
 * DocumentFilterActivity to check date_end.
 */
package net.telvonix.document.list;

import net.telvonix.provider.tools.SimpleListener;

class EndDatePickListener extends SimpleListener<String> {

    final EndDateClickListener owner;

    EndDatePickListener(EndDateClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void done(String json, Exception ex) {
        this.owner.filterActivity.checkDataValid(this.owner.filterActivity.date_end);
    }
}
