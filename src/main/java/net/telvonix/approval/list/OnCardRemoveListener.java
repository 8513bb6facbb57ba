/*
 * Callback that receives the data of a card that was removed.
 */
package net.telvonix.approval.list;

public interface OnCardRemoveListener {
    public void onCardRemove(Object data);
}
