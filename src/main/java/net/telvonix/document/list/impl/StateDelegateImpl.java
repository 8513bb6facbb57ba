package net.telvonix.document.list.impl;

import net.telvonix.document.bean.DocumentListResp;
import net.telvonix.document.up_down.state.internal.IState;
import net.telvonix.document.up_down.state.state.StateDelegate;

/**
 * Switches the document list between its normal and edit states. The first-checked item and the
 * transfer count belong to the list, not to one mode, so they are kept here.
 */
public class StateDelegateImpl extends StateDelegate<StateNormalImpl, StateEditImpl, IState> implements ListState {

    private DocumentListResp.RowsBean firstCheck;

    public StateDelegateImpl(StateNormalImpl normal, StateEditImpl edit) {
        super(normal, edit);
    }

    @Override
    public void setFistCheck(DocumentListResp.RowsBean item) {
        firstCheck = item;
    }

    @Override
    public boolean isFirstCheck(DocumentListResp.RowsBean item) {
        return item != null && item == firstCheck;
    }

    @Override
    public boolean updateTranslateNum(int num) {
        return stateNormal.updateTranslateNum(num);
    }
}
