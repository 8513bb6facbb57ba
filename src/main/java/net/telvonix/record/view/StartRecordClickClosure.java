/*
 * An AspectJ around closure whose run passes the stored listener, clicked view and join point to
 * StartRecordClickListener.onClickBody and returns null.
 */
package net.telvonix.record.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class StartRecordClickClosure extends AroundClosure { public StartRecordClickClosure(Object[] args) { super(args); } @Override public Object run(Object[] args) { Object[] state = this.state; StartRecordClickListener.onClickBody((StartRecordClickListener) state[0], (View) state[1], (JoinPoint) state[2]); return null; }}
