/*
 * Each time a suspend date is chosen, stores the text shown in the delegate's text_susp with ":00"
 * appended as the data service's suspDate.
 */
package net.telvonix.approval.submit;

import net.telvonix.widget.DateTimeChooseView;

class SuspendDateChooseListener implements DateTimeChooseView.OnDateChooseClickListener {
    final SuspendDateClickListener clickListener;

    SuspendDateChooseListener(final SuspendDateClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void OnDateChoose() {
        clickListener.delegate.dataService.suspDate = clickListener.delegate.text_susp.getText().toString() + ":00";
    }
}
