/*
 * Select-all click handler for StateEdit, with the same aspect routing as the cancel click. The
 * join point is made per click from a static part built at class load. PointAspect's before advice
 * runs first, and ClickFilterHook then receives a SelectAllClickClosure whose run calls
 * onClickBody.
 */
package net.telvonix.document.up_down.state.state;

import android.view.View;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Select-all click listener, routed through the point and click-filter aspects.
 */
class SelectAllClickListener implements View.OnClickListener {
    static {
        preClinit();
    }

    private static JoinPoint.StaticPart selectAllClickJoinPoint;

    final StateEdit stateEdit;
    /**
     * Check state at the time this listener was made; it is final, so later check changes do not
     * reach this listener.
     */
    final boolean isAllCheck;

    private static void preClinit()
    {
        Factory localFactory = new Factory("StateEdit.java", SelectAllClickListener.class);
        selectAllClickJoinPoint = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("1", "onClick", "net.telvonix.document.up_down.state.state.SelectAllClickListener", "android.view.View", "v", "", "void"), 66);
    }

    static final void onClickBody(SelectAllClickListener listener, View view, JoinPoint joinPoint)
    {
        // Asks for the opposite state: built with isAllCheck true, a click calls
        // onSelectAll(false).
        listener.stateEdit.baseIListener.onSelectAll(!listener.isAllCheck);
    }

    @Override
    public void onClick(View view)
    {
        Object joinPoint = Factory.makeJP(selectAllClickJoinPoint, this, this, view);
        Object aspect = PointAspect.aspectOf();
        ((PointAspect)aspect).before(((JoinPoint)joinPoint));
        aspect = ClickFilterHook.aspectOf();
        Object[] closureArgs=new Object[3];
        closureArgs[0]=this; closureArgs[1]=view; closureArgs[2]=joinPoint;
        ((ClickFilterHook) aspect).clickFilterHook(new SelectAllClickClosure(closureArgs).linkClosureAndJoinPoint(69648));
    }


    SelectAllClickListener(final StateEdit stateEdit, final boolean isAllCheck) {
        this.stateEdit = stateEdit;
        this.isAllCheck = isAllCheck;
    }
}
