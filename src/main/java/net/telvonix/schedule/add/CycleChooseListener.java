package net.telvonix.schedule.add;

import android.view.View;

import java.util.List;

import net.telvonix.provider.tools.SimpleListener;
import net.telvonix.widget.popupwindow.newly.impl.DefaultAbsDataImpl;

/**
 * Applies the chosen repeat cycle to the view, the visibility of related rows and addParamers.
 */
class CycleChooseListener extends SimpleListener<DefaultAbsDataImpl> {
    final CycleClickListener parent;
    final List targetList;

    CycleChooseListener(final CycleClickListener parent, final List targetList) {
        super();
        this.parent = parent;
        this.targetList = targetList;
    }

    @Override
    public void done(DefaultAbsDataImpl targetT, Exception e) {
        parent.owner.text_cycle.setText(targetT.getTitle());
        // Visibility depends on position in the option list. Index 0 hides the end-date row,
        // divider and tip, matching initView.
        int index = targetList.indexOf(targetT);
        parent.owner.ll_cycle_end.setVisibility(index == 0 ? View.GONE : View.VISIBLE);
        parent.owner.div_line.setVisibility(index == 0 ? View.GONE : View.VISIBLE);
        parent.owner.ll_cycle_tip.setVisibility(index == 0 ? View.GONE : View.VISIBLE);
        parent.owner.addParamers.cycle = targetT.getId();
        parent.owner.addParamers.cycleName = targetT.getTitle();
    }
}
