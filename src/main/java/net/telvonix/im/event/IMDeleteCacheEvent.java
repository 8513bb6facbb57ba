/*
 * A field-less event object; posting it is the whole signal.
 */
package net.telvonix.im.event;

public class IMDeleteCacheEvent {
    public IMDeleteCacheEvent() {

    }
}
