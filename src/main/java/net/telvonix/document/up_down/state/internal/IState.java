/*
 * State contract: header setup, mode query and toggle, and all-checked updates.
 */
package net.telvonix.document.up_down.state.internal;

public interface IState {

    void setHeaderLayout();

    boolean isNormalModel();

    void changeModel();

    void updateIsAllCheck(boolean isAllCheck);
}
