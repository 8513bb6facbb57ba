/*
 * Forwards every IState call to whichever of the normal or edit state is current. It starts in
 * normal mode and draws that header at once; changeModel flips the current state and redraws the
 * header for it.
 */
package net.telvonix.document.up_down.state.state;

import net.telvonix.document.up_down.state.internal.IState;

public class StateDelegate<Normal extends BusinessState, Edit extends BusinessState, BusinessState extends IState> implements IState{

    protected Normal stateNormal;

    protected Edit stateEdit;

    protected BusinessState delegate;

    public StateDelegate(Normal stateNormal, Edit stateEdit) {
        this.stateNormal = stateNormal;
        this.stateEdit = stateEdit;
        delegate = stateNormal;
        stateNormal.setHeaderLayout();
    }

    @Override
    public boolean isNormalModel() {
        return delegate.isNormalModel();
    }

    @Override
    public void changeModel() {
        // Chosen from the current mode, so repeated calls alternate: normal goes to edit, edit
        // goes back to normal.
        delegate = isNormalModel() ? stateEdit : stateNormal;
        delegate.setHeaderLayout();
    }

    @Override
    public void setHeaderLayout() {
        delegate.setHeaderLayout();
    }

    @Override
    public void updateIsAllCheck(boolean isAllCheck) {
        delegate.updateIsAllCheck(isAllCheck);
    }
}
