/*
 * Cancel-edit click handler for StateEdit. onClick creates a join point from the static part built
 * at class load, runs PointAspect's before advice, then passes a CancelEditClickClosure to
 * ClickFilterHook. Edit mode is left, through onEditModeCancel on the state's listener, only when
 * the hook proceeds into the closure's run.
 */
package net.telvonix.document.up_down.state.state;

import android.view.View;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Cancel-edit click listener, routed through the point and click-filter aspects.
 */
class CancelEditClickListener implements View.OnClickListener {
    static {
        // The static part has no initializer, so setting it here, ahead of its declaration, is not
        // undone.
        preClinit();
    }

    private static JoinPoint.StaticPart cancelEditClickJoinPoint;

    final StateEdit stateEdit;

    private static  void preClinit()
    {
        Factory localFactory = new Factory("StateEdit.java", CancelEditClickListener.class);
        cancelEditClickJoinPoint = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("1", "onClick", "net.telvonix.document.up_down.state.state.CancelEditClickListener", "android.view.View", "v", "", "void"), 78);
    }

    static final void onClickBody(CancelEditClickListener listener, View view, JoinPoint joinPoint)
    {
        listener.stateEdit.baseIListener.onEditModeCancel();
    }

    @Override
    public void onClick(View view)
    {
        Object joinPoint = Factory.makeJP(cancelEditClickJoinPoint, this, this, view);
        Object aspect = PointAspect.aspectOf();
        ((PointAspect)aspect).before(((JoinPoint)joinPoint));
        aspect = ClickFilterHook.aspectOf();
        Object[] closureArgs = new Object[3];
        // The slot order listener, view, join point is what CancelEditClickClosure.run reads back.
        closureArgs[0] = this; closureArgs[1] = view; closureArgs[2] = joinPoint;
        ((ClickFilterHook) aspect).clickFilterHook(new CancelEditClickClosure(closureArgs).linkClosureAndJoinPoint(69648));
    }


    CancelEditClickListener(final StateEdit stateEdit) {
        this.stateEdit = stateEdit;
    }
}
