/*
 * Receives the cycle-end string chosen by the user and writes it into the owning activity's
 * addParamers.cycleEnd, reaching the activity through the CycleEndClickListener that created it.
 */
package net.telvonix.schedule.add;

import net.telvonix.provider.tools.SimpleListener;

class CycleEndPickListener extends SimpleListener<String> {
   final CycleEndClickListener parent;

    CycleEndPickListener(final CycleEndClickListener parent) {
        super();
        this.parent = parent;
    }

    @Override
    public void done(String stringString, Exception e) {
        this.parent.owner.addParamers.cycleEnd = stringString;
    }
}
