/*
 * Callbacks for edit-mode start and cancel, select-all and item check changes.
 */
package net.telvonix.document.up_down.state.internal;

public interface IListener {
    void onEitModeStart();

    void onEditModeCancel();

    void onSelectAll(boolean isAllCheck);

    void onItemCheckStateChange();
}
