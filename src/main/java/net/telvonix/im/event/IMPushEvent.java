/*
 * An event payload that wraps one ToClientTextMessage for push subscribers.
 */
package net.telvonix.im.event;

import net.telvonix.im.message.ToClientTextMessage;

public class IMPushEvent {
    public ToClientTextMessage msg;

    public IMPushEvent(ToClientTextMessage msg) {
        this.msg = msg;
    }
}
