/*
 * A field-less signal, posted by IMMessageHandler after a business notice is marked read.
 */
package net.telvonix.im.event;

public class NoticeReadEvent {
    public NoticeReadEvent() {
    }
}
