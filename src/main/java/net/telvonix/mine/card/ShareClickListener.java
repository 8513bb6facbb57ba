/*
 * Handles the card's share button. Each click builds a join point, passes it to
 * PointAspect.before, and then hands ClickFilterHook a ShareClickClosure whose run calls
 * onClickBody. The body renders or reuses the card image and gives its path to the platform share
 * service.
 */
package net.telvonix.mine.card;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;
import net.telvonix.platform.utils.PlatformService;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ShareClickListener implements View.OnClickListener {
    final CardActivity cardActivity;

    ShareClickListener(final CardActivity cardActivity) {
        this.cardActivity = cardActivity;
    }

    public void onClick(View v) {
        JoinPoint coxpoint$ = Factory.makeJP(shareClickJoinPoint, this, this, v);
        PointAspect aspect = PointAspect.aspectOf();
        aspect.before(coxpoint$);
        ClickFilterHook clickFilterHook = ClickFilterHook.aspectOf();
        // The array order must match the casts in ShareClickClosure.run: listener, view, join
        // point.
        ShareClickClosure shareClickClosure=new ShareClickClosure(new Object[]{this,v,coxpoint$});
        clickFilterHook.clickFilterHook(shareClickClosure.linkClosureAndJoinPoint(69648));
    }

    /**
     * Static initializers run in text order, so this null comes first and the static block at the
     * end sets the real value. Moving that block above this field would leave it null.
     */
    private static JoinPoint.StaticPart shareClickJoinPoint = null;

    private static void initJoinPoints() {
        Factory factory = new Factory("CardActivity.java", ShareClickListener.class);
        shareClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "net.telvonix.mine.card.CardActivity$1", "android.view.View", "v", "", "void"), 93);
    }

    static final void onClickBody(ShareClickListener o, View v, JoinPoint point){
        // saveCardView must run first so that cardImagePath is set. If rendering failed, the list
        // passed on holds an empty string.
        o.cardActivity.saveCardView();
        // The share type is taken from the fourth entry of the array returned by performShareType,
        // and the path is wrapped in a one-element ArrayList.
        PlatformService.instance().performShare(o.cardActivity.getSupportFragmentManager(), new ArrayList<>(Arrays.asList(o.cardActivity.cardImagePath)),
                PlatformService.instance().performShareType()[3]);
    }


    static {
        initJoinPoints();

    }
}
