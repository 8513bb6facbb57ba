package net.telvonix.document.list.impl;

import net.telvonix.document.bean.DocumentListResp;
import net.telvonix.document.up_down.state.internal.IState;

/**
 * Mode of the document list, plus the item whose check opened edit mode and the transfer count
 * shown in the normal header.
 */
public interface ListState extends IState {

    void setFistCheck(DocumentListResp.RowsBean item);

    boolean isFirstCheck(DocumentListResp.RowsBean item);

    /**
     * Shows the number of running transfers; true when the number went down, i.e. a transfer
     * ended and the list may have changed.
     */
    boolean updateTranslateNum(int num);
}
