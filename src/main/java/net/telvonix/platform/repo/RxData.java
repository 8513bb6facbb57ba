/*
 * Holds one value and pushes it to registered androidx Observers, calling them on whatever thread
 * sets it. A private sentinel separates "never set or cleared" from a stored null: getValue
 * returns null in both cases, but isEmpty is true only in the first. A new observer receives the
 * current value at once if there is one. The loaded flag is kept by callers and reset only by
 * setEmpty.
 */
package net.telvonix.platform.repo;

import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.subscriptions.Subscriptions;

/**
 * RxData
 */
public class RxData<T> {
    private static final Object NOT_SET = new Object();
    private volatile Object mData = NOT_SET;
    private List<Observer<T>> mObservers = new ArrayList<>();
    private volatile boolean loaded = false;

    @SuppressWarnings("unchecked")
    public T getValue() {
        Object data = mData;
        return data == NOT_SET ? null : (T) data;
    }

    public void setValue(T value) {
        mData = value;
        if (mObservers != null && !mObservers.isEmpty()) {
            // A copy, so an observer may be removed while the value is handed out.
            for (Observer<T> observer : new ArrayList<>(mObservers)) {
                observer.onChanged((T) mData);
            }
        }
    }

    public void observeForever(Observer<T> observer) {
        if (!isEmpty()) {
            observer.onChanged((T) mData);
        }
        mObservers.add(observer);
    }

    /**
     * As observeForever, until the subscriber unsubscribes, which removes the observer.
     */
    public void observeUntilUnsubscribed(Subscriber<?> subscriber, Observer<T> observer) {
        observeForever(observer);
        // Unsubscribing the Subscriber runs this action, which removes the observer; until then it
        // behaves as observeForever.
        subscriber.add(Subscriptions.create(() -> mObservers.remove(observer)));
    }

    public boolean isEmpty() {
        return NOT_SET == mData;
    }

    public void setEmpty() {
        mData = NOT_SET;
        loaded = false;
    }

    /**
     * Re-delivers the current value, a stored null included, to every observer; it does nothing
     * when empty.
     */
    public void notifyValue() {
        if (!isEmpty()) {
            setValue(getValue());
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }
}
