/*
 * Handles taps on a contact's call button. onClick builds an AspectJ join point, lets PointAspect
 * act before it, then gives ClickFilterHook a closure that, if run, calls onClickBody. That body
 * asks for the phone permission group and leaves the outcome to PhoneCallPermissionCallback, which
 * reads this listener's adapter, context and data.
 */
package net.telvonix.contact.contact;

import android.Manifest;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;
import net.telvonix.provider.bean.SortUser;
import net.telvonix.provider.permission.LKPermission;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PhoneCallClickListener implements View.OnClickListener {
    /**
     * Built once by the static initializer and shared by every click.
     */
    private static JoinPoint.StaticPart phoneCallClickJoinPoint = null;

    final ContactAdapter adapter;
    final Context context;
    final SortUser data;

    PhoneCallClickListener(final ContactAdapter adapter, final Context context, final SortUser data) {
        this.adapter = adapter;
        this.context = context;
        this.data = data;
    }

    private static void preClinit() {
        Factory factory = new Factory("ContactAdapter.java", PhoneCallClickListener.class);
        phoneCallClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "net.telvonix.contact.contact.ContactAdapter$ViewHolder$1", "android.view.View", "v", "", "void"), 89);
    }

    static {
        preClinit();
    }

    final static void onClickBody(PhoneCallClickListener phoneCallClickListener, View v, JoinPoint joinPoint) {
        // The context must be a FragmentActivity, otherwise the cast throws ClassCastException.
        LKPermission.checkPermission(
                (FragmentActivity) phoneCallClickListener.context,
                new PhoneCallPermissionCallback(phoneCallClickListener),
                Manifest.permission_group.PHONE
        );
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(phoneCallClickJoinPoint, this, this, v);
        PointAspect.aspectOf().before(joinPoint);
        ClickFilterHook aspectOf = ClickFilterHook.aspectOf();
        // The array order this, v, joinPoint must match the indices PhoneCallClickClosure.run
        // reads.
        aspectOf.clickFilterHook(new PhoneCallClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }
}
