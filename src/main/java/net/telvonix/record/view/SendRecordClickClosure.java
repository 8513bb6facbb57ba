/*
 * An AspectJ around closure whose run passes the stored listener, clicked view and join point to
 * SendRecordClickListener.onClickBody and returns null.
 */
package net.telvonix.record.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SendRecordClickClosure extends AroundClosure { public SendRecordClickClosure(Object[] args) { super(args); } @Override public Object run(Object[] args) { Object[] state = this.state; SendRecordClickListener.onClickBody((SendRecordClickListener) state[0], (View) state[1], (JoinPoint) state[2]); return null; }}
