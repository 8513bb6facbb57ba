/*
 * Base listener that wires mode changes and select-all to an injected state. Starting or
 * cancelling edit mode both toggle the model and then clear all checks. Every check change
 * recomputes the all-checked flag, passes it to the state and refreshes the list, so inject must
 * run first.
 */
package net.telvonix.document.up_down.state.internal;

public abstract class BaseListener<T extends IState> implements IListener {


    private T delegate;

    public void inject(T delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onEitModeStart() {
        delegate.changeModel();
        onSelectAll(false);
    }

    @Override
    public void onEditModeCancel() {
        delegate.changeModel();
        onSelectAll(false);
    }

    @Override
    public void onSelectAll(boolean isAllCheck) {
        checkAllData(isAllCheck);
        onItemCheckStateChange();
    }

    public abstract void checkAllData(boolean isAllCheck);

    public abstract void notifyListAdapter();

    public abstract boolean isAllCheck();

    @Override
    public void onItemCheckStateChange() {
        boolean isAllCheck = isAllCheck();
        delegate.updateIsAllCheck(isAllCheck);
        notifyListAdapter();
    }
}
