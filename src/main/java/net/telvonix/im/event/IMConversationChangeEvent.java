/*
 * An EventBus signal that conversations changed, with an optional slience flag that defaults to
 * false.
 */
package net.telvonix.im.event;

public class IMConversationChangeEvent {

    public boolean slience = false;

    public IMConversationChangeEvent() {

    }

    public IMConversationChangeEvent(boolean slience) {
        this.slience = slience;
    }

}
