/*
 * A generic one-method callback that delivers a result value together with an optional exception.
 */
package net.telvonix.widget.popupwindow.newly;

public interface SimpleCallBack<T> {

    public void done(T t, Exception e);
}
