/*
 * Extends the parent with the text to send, held in a public mutable field alongside the action
 * and tag.
 */
package net.telvonix.platform.event;

/**
 * IM文本输入
 */
public class LCIMInputBottomBarTextEvent extends LCIMInputBottomBarEvent {
    public String sendContent;

    public LCIMInputBottomBarTextEvent(int eventAction, String sendContent, Object tag) {
        super(eventAction, tag);
        this.sendContent = sendContent;
    }
}
