/*
 * An EventBus payload with the new socket connection state, posted by IMClientHandler.
 */
package net.telvonix.im.event;

public class IMClientStateChangeEvent {
    public boolean connected;

    public IMClientStateChangeEvent(boolean connected) {
        this.connected = connected;
    }
}
