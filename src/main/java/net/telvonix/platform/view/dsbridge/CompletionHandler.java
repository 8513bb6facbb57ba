package net.telvonix.platform.view.dsbridge;

/**
 * Reply channel of an asynchronous bridge method: complete sends the final value to the page's
 * callback, setProgressData sends an intermediate value and keeps the callback alive.
 */
public interface CompletionHandler<T> {
    void complete(T retValue);

    void complete();

    void setProgressData(T value);
}
