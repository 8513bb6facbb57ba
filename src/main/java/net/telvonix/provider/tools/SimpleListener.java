/*
 * Callback base class whose empty done methods subclasses override to receive results.
 */
package net.telvonix.provider.tools;

/**
 * 通用回调
 */
public class SimpleListener<T> {
    @Deprecated
    public void done(Exception e) {
    }

    public void done(T result, Exception e) {
    }
}
