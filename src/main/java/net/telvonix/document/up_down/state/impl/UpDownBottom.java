/*
 * Bottom-bar contract for up/down states that adds delete-button enabling to IBottom.
 */
package net.telvonix.document.up_down.state.impl;

import net.telvonix.document.up_down.state.internal.IBottom;

public interface UpDownBottom extends IBottom {
    void updateDeleteBtn(boolean isItemChecked);
}
