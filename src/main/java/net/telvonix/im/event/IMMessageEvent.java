/*
 * An event payload that wraps a single ToClientTextMessage for event bus subscribers.
 */
package net.telvonix.im.event;

import net.telvonix.im.message.ToClientTextMessage;

public class IMMessageEvent {
    public ToClientTextMessage msg;

    public IMMessageEvent(ToClientTextMessage msg) {
        this.msg = msg;
    }

}
