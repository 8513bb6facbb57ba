/*
 * Bottom-bar base that holds the listener its click handlers call, set through inject.
 */
package net.telvonix.document.up_down.state.internal;

public abstract class BaseBottom<Listener extends IListener> implements IBottom {
    public Listener listener;

    public void inject(Listener listener) {
        this.listener = listener;
    }
}
