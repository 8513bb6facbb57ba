/*
 * Wraps a Consumer of Activity so it can be passed around as a single event object.
 */
package net.telvonix.provider.event;

import android.app.Activity;

import androidx.core.util.Consumer;

public class GlobalEvent {

    /**
     * This can be swapped after construction through setConsumer.
     */
    private Consumer<Activity> consumer;

    public GlobalEvent(Consumer<Activity> consumer) {
        this.consumer = consumer;
    }

    public Consumer<Activity> getConsumer() {
        return consumer;
    }

    public void setConsumer(Consumer<Activity> consumer) {
        this.consumer = consumer;
    }
}
