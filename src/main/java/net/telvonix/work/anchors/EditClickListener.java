/*
 * Starts RecyEditActivity from the WorkFragment when the view it is set on is clicked, once the
 * click has passed two aspects. onClick makes a join point from the static part built in the
 * static initializer and passes it to PointAspect's before advice. It then hands ClickFilterHook
 * an EditClickClosure, whose run calls onClickBody; that method starts the activity with the
 * fragment's context.
 */
package net.telvonix.work.anchors;

import android.content.Intent;
import android.view.View;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class EditClickListener implements View.OnClickListener {
    final WorkFragment workFragment;

    EditClickListener(final WorkFragment workFragment) {
        this.workFragment = workFragment;
    }

    @Override
    public void onClick(View v) {
        // 先记录埋点，再经 ClickFilterHook 过滤后执行点击
        JoinPoint point = Factory.makeJP(editClickJoinPoint, this, this, v);
        PointAspect.aspectOf().before(point);
        ClickFilterHook hook = ClickFilterHook.aspectOf();
        // The order must match the casts in EditClickClosure.run: listener, view, then join point.
        Object[] args = {this, v, point};
        hook.clickFilterHook(new EditClickClosure(args).linkClosureAndJoinPoint(69648));
    }

    /**
     * It has no initializer, so its place relative to the static block does not matter. It is set
     * in preClinit.
     */
    private static JoinPoint.StaticPart editClickJoinPoint;

    static final void onClickBody(EditClickListener listener, View v, JoinPoint point) {
        WorkFragment fragment = listener.workFragment;
        fragment.startActivity(new Intent(fragment.getContext(), RecyEditActivity.class));
    }

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("WorkFragment.java", EditClickListener.class);
        // The signature describes a public void onClick taking one View named v, which is what
        // each join point made in onClick refers to.
        editClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "net.telvonix.work.anchors.EditClickListener", "android.view.View", "v", "", "void"), 118);
    }
}
