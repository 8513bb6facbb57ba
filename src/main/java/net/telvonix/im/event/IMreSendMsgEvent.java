/*
 * An event payload that wraps one ToClientTextMessage for resend subscribers.
 */
package net.telvonix.im.event;

import net.telvonix.im.message.ToClientTextMessage;

public class IMreSendMsgEvent {
    public ToClientTextMessage msg;

    public IMreSendMsgEvent(ToClientTextMessage msg) {
        this.msg = msg;
    }
}
