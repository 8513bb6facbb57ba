/*
 * Handles the card's save button. Each click builds a join point, passes it to PointAspect.before,
 * and then hands ClickFilterHook a SaveClickClosure whose run calls onClickBody, which saves the
 * card through CardActivity.save.
 */
package net.telvonix.mine.card;

import android.view.View;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SaveClickListener implements View.OnClickListener {
    final CardActivity cardActivity;

    SaveClickListener(final CardActivity cardActivity) {
        this.cardActivity = cardActivity;
    }

    public void onClick(View v) {
        JoinPoint coxpoint$ = Factory.makeJP(saveClickJoinPoint, this, this, v);
        PointAspect aspect = PointAspect.aspectOf();
        aspect.before(coxpoint$);
        ClickFilterHook clickFilterHook = ClickFilterHook.aspectOf();
        // The array order must match the casts in SaveClickClosure.run: listener, view, join
        // point.
        SaveClickClosure saveClickClosure=new SaveClickClosure(new Object[]{this,v,coxpoint$});
        clickFilterHook.clickFilterHook(saveClickClosure.linkClosureAndJoinPoint(69648));
    }

    /**
     * Static initializers run in text order, so this null comes first and the static block at the
     * end sets the real value. Moving that block above this field would leave it null.
     */
    private static JoinPoint.StaticPart saveClickJoinPoint = null;

    private static void initJoinPoints() {
        Factory factory = new Factory("CardActivity.java", SaveClickListener.class);
        saveClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "net.telvonix.mine.card.CardActivity$2", "android.view.View", "v", "", "void"), 103);
    }

    static final void onClickBody(SaveClickListener o, View v, JoinPoint point) {
        o.cardActivity.save();
    }

    static {
        initJoinPoints();
    }
}
