/*
 * Screen that lets the user pick a font size on a FontSizeView and save it. initView sets up the
 * header's save menu, which goes through ClickFilterHook to onMenuClick by way of
 * FontSizeMenuClosure. It also registers a listener that passes each position change to the base
 * class as a FontSizeChange. defaultPos and newPos are shared between that listener and
 * onMenuClick: newPos holds the chosen index and defaultPos the last reported one. Saving a
 * changed index posts a recreate event, stores the index, shows a progress dialog and finishes two
 * seconds later.
 */
package net.telvonix.mine.fontsize;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import de.greenrobot.event.EventBus;

import net.telvonix.mine.R;
import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.provider.base.BaseActivity;
import net.telvonix.provider.event.FontSizeChange;
import net.telvonix.provider.event.GlobalEvent;
import net.telvonix.provider.font.FontSizeUtil;
import net.telvonix.widget.HeaderLayout;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class FontSizeActivity extends BaseActivity {
    /**
     * Built once in the static block and reused for the join point of every save menu click.
     */
    private static JoinPoint.StaticPart menuClickStaticPart = null;
    private HeaderLayout headerLayout;
    private FontSizeView fontSizeView;
    private int defaultPos;
    private int newPos;

    // Join point describing the menu click handled through the click filter aspect
    static {
        Factory factory = new Factory("FontSizeActivity.java", FontSizeActivity.class);
        menuClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1002", "lambda$initView$2", "net.telvonix.mine.fontsize.FontSizeActivity",
                        "android.view.View", "v", "", "void"), 44);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font_size);
        initView();
        initData();
    }

    private void initView() {
        headerLayout = findViewById(R.id.headerLayout);
        headerLayout.setTitle(R.string.font_setting);
        headerLayout.setMenuDesc(R.string.save);
        // The click does not act directly; it wraps the activity, view and join point in a closure
        // and hands it to ClickFilterHook, and onMenuClick runs through that closure's run method.
        headerLayout.setOnMenuClickListener(v -> {
            JoinPoint point = Factory.makeJP(menuClickStaticPart, this, this, v);
            ClickFilterHook hook = ClickFilterHook.aspectOf();
            // The order activity, view, join point must match the casts in
            // FontSizeMenuClosure.run.
            Object[] state = {this, v, point};
            hook.clickFilterHook(new FontSizeMenuClosure(state).linkClosureAndJoinPoint(69648));
        });
        fontSizeView = findViewById(R.id.fontSizeView);
        fontSizeView.setChangeCallbackListener(new FontSizeView.OnChangeCallbackListener() {
            @Override
            public void onChangeListener(int newTo) {
                // Repeated reports of the current index are ignored. For example, moving from
                // index 1 to 3 sends FontSizeChange(scale[1], scale[3]), then defaultPos becomes
                // 3, so the next change is measured from 3.
                if (newTo != defaultPos) {
                    newPos = newTo;
                    float oldFontSize = FontSizeUtil.scale[defaultPos];
                    float newFontSize = FontSizeUtil.scale[newPos];
                    // The qualified super call reaches BaseActivity's handler and skips this
                    // class's empty override.
                    FontSizeActivity.super.onEvent(new FontSizeChange(oldFontSize, newFontSize));
                    defaultPos = newTo;
                }
            }
        });
        // Both indices start at the stored index, so saving does nothing until the user moves the
        // selection.
        defaultPos = newPos = FontSizeUtil.getCheckFontSizePos();
        fontSizeView.setDefaultPosition(defaultPos);
    }

    static final void onMenuClick(FontSizeActivity activity, View v, JoinPoint point) {
        // defaultPos is reset to the stored index, and newPos is compared against that stored
        // value rather than the last reported one.
        int oldPos = activity.defaultPos = FontSizeUtil.getCheckFontSizePos();
        if (activity.newPos != oldPos) {
            // A GlobalEvent carrying a recreate action is posted, and the chosen index is
            // persisted.
            EventBus.getDefault().post(new GlobalEvent(page -> page.recreate()));
            FontSizeUtil.setCheckFontSizePos(activity.newPos);
            activity.showProgressDialog(R.string.resetting_font_size);
            // The Handler is tied to the calling thread's looper; after 2000 ms onResetDone closes
            // the dialog and the screen.
            new Handler().postDelayed(activity::onResetDone, 2000L);
        }
    }

    private void onResetDone() {
        closeProgressDialog();
        finish();
    }

    private void initData() {

    }

    @Override
    public void onEvent(FontSizeChange event) {

    }

    /**
     * Left empty, so this screen takes no action of its own on global events.
     */
    @Override
    public void onEvent(GlobalEvent event) {

    }
}
