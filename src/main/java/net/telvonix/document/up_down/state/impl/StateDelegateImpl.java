/*
 * Routes the up/down delete-button and dot-menu calls to whichever state the inherited delegate
 * field holds, built from one normal and one edit state.
 */
package net.telvonix.document.up_down.state.impl;

import net.telvonix.document.up_down.state.state.StateDelegate;

public class StateDelegateImpl extends StateDelegate<StateNormalImpl, StateEditImpl, UpDownState> implements UpDownState {

    public StateDelegateImpl(StateNormalImpl normal, StateEditImpl edit) {
        super(normal, edit);
    }

    @Override
    public void updateDeleteBtn(boolean isItemChecked) {
        delegate.updateDeleteBtn(isItemChecked);
    }

    @Override
    public void showDot(boolean show) {
        delegate.showDot(show);
    }

}
