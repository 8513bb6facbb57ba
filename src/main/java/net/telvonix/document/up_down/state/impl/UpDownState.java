/*
 * State contract that adds delete-button and dot-menu control to IState.
 */
package net.telvonix.document.up_down.state.impl;

import net.telvonix.document.up_down.state.internal.IState;

public interface UpDownState extends IState {
    void updateDeleteBtn(boolean isItemChecked);

    void showDot(boolean isShow);
}
