/*
 * Holds the text that InputAspect found XSS in, for EventBus subscribers.
 */
package net.telvonix.provider.edit;

public class TextWatcherEvent {

    public TextWatcherEvent(String content) {
        this.content = content;
    }

    public String content;
}
