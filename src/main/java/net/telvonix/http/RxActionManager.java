/*
 * Tracks Rx subscriptions by tag so one or all can be cancelled.
 */
package net.telvonix.http;

import rx.Subscription;

public interface RxActionManager<T> {

    void add(T tag, Subscription subscription);

    void remove(T tag);

    void cancel(T tag);

    void cancelAll();
}
