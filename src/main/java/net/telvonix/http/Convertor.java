/*
 * Pairs an rx Observable with the tag of the request it came from, so a reply can be mapped step
 * by step while the tag is carried along. Subscribing goes straight to the wrapped Observable.
 */
package net.telvonix.http;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;

/**
 * A typed reply stream; the tag names the request it came from.
 */
public class Convertor<T> {
    private final Observable<T> observable;
    private final String tag;

    public Convertor(Observable<T> observable, String tag) {
        this.observable = observable;
        this.tag = tag;
    }

    public Observable<T> asObservable() {
        return observable;
    }

    public Subscription subscribe(Subscriber<? super T> subscriber) {
        return observable.subscribe(subscriber);
    }

    /**
     * Returns a new Convertor over the mapped stream with the same tag, and this one stays
     * unchanged.
     */
    public <R> Convertor<R> convert(Func1<? super T, ? extends R> func) {
        return new Convertor<>(observable.map(func), tag);
    }
}
