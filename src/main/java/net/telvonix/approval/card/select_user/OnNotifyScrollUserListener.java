/*
 * Base callbacks with empty bodies; a subclass overrides only the taps it handles.
 */
package net.telvonix.approval.card.select_user;

public class OnNotifyScrollUserListener {
    /**
     * 点击更多
     */
    public void moreUser() {
    }

    /**
     * 点击+
     */
    public void addUser() {
    }
}
