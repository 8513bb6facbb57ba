/*
 * Adds nothing to its parent; the action code and tag go straight to the superclass.
 */
package net.telvonix.platform.event;

/**
 * IM位置按钮点击
 */
public class LCIMInputBottomBarLocationClickEvent extends LCIMInputBottomBarEvent {

    public LCIMInputBottomBarLocationClickEvent(int eventAction, Object tag) {
        super(eventAction, tag);
    }
}
