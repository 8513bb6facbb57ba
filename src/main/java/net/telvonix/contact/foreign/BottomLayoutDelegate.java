/*
 * Drives the selection bar at the bottom of a contact-picking screen. It finds the bar's views in
 * the activity's decor view, shows how many items are selected, and forwards confirm clicks to an
 * OnSureClickListener. init must run first, because it stores the activity, root view, views and
 * listeners that the other methods read. updateSelectCount then enables the confirm button and the
 * review area only while the count is above zero. Tapping the review area opens a
 * BottomPopupFragment that lists the adapter given to init and has its own confirm button. Clicks
 * are handed to ClickFilterHook together with AspectJ join-point descriptors that are built once
 * when the class loads.
 */
package net.telvonix.contact.foreign;

import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.telvonix.contact.R;
import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.bean.NameValueBean;
import net.telvonix.provider.theme.ThemeUtil;
import net.telvonix.provider.tools.Utils;
import net.telvonix.provider.tools.device.PixelUtils;
import net.telvonix.widget.popupwindow.newly.BottomPopupFragment;
import net.telvonix.widget.popupwindow.newly.impl.DefaultCheckedListWrapper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import rx.functions.Func0;

public class BottomLayoutDelegate {
    /**
     * Static descriptors, one per click lambda, filled by preClinit at class load and read each
     * time a click is wrapped.
     */
    private static JoinPoint.StaticPart popupSureClickJoinPoint = null;
    private static JoinPoint.StaticPart sureClickJoinPoint = null;

    View selectperson_bottom;
    Button selectperson_ok;
    TextView text_choose_num;
    RelativeLayout text_choose_visit;

    private FragmentActivity activity;
    private View rootView;
    private OnSureClickListener sureBtnListner;
    private View.OnClickListener visitBtnListner;
    /**
     * Last count passed to updateSelectCount; the popup's confirm body checks it so that an empty
     * selection does not trigger onSure.
     */
    private int selectNum;
    private boolean hideOkBtn;

    static {
        preClinit();
    }

    // Join point descriptors used to route clicks through ClickFilterHook
    private static void preClinit() {
        Factory factory = new Factory("BottomLayoutDelegate.java", BottomLayoutDelegate.class);
        popupSureClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1002", "lambda$popBottomPopupFragment$2",
                "net.telvonix.contact.foreign.BottomLayoutDelegate", "android.view.View", "v", "", "void"), 92);
        sureClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1002", "lambda$init$0", "net.telvonix.contact.foreign.BottomLayoutDelegate",
                "android.view.View", "v", "", "void"), 64);
    }

     /**
      * Must be called before updateSelectCount, which dereferences activity and the views found
      * here. getAdapter is called lazily, each time the review popup opens, so the popup shows
      * whatever adapter it returns at that moment.
      */
     public  void init(FragmentActivity activity, boolean hideOkBtn, OnSureClickListener okBtnListener, Func0<? extends RecyclerView.Adapter> getAdapter) {
    this.activity = activity;
    rootView = activity.getWindow().getDecorView();
    this.hideOkBtn = hideOkBtn;
    sureBtnListner = okBtnListener;
    selectperson_bottom = findViewById(R.id.selectperson_bottom);
    selectperson_bottom.setVisibility(View.VISIBLE);
    selectperson_ok = findViewById(R.id.selectperson_ok);
    text_choose_num = findViewById(R.id.text_choose_num);
    text_choose_visit= findViewById(R.id.text_choose_visit);


    // INVISIBLE keeps the button's space in the bar, whereas the popup's copy of the button uses
    // GONE.
    if (hideOkBtn) {
        selectperson_ok.setVisibility(View.INVISIBLE);
    } else {
        selectperson_ok.setVisibility(View.VISIBLE);
    }
    // Instead of calling the listener directly, the click builds a join point for this delegate
    // and view and passes a closure over both to ClickFilterHook.
    selectperson_ok.setOnClickListener(view -> {
        JoinPoint point = Factory.makeJP(sureClickJoinPoint, this, this, view);
        ClickFilterHook hook = ClickFilterHook.aspectOf();
        Object[] os = {this, view, point};
        hook.clickFilterHook(new SureClickClosure(os).linkClosureAndJoinPoint(69648));
    });
    // Only stored here; updateSelectCount attaches it to the review area, and only while the count
    // is nonzero.
    visitBtnListner = view ->popBottomPopupFragment(getAdapter.call());

}

    /**
     * Receives the delegate, view and join point packed by the bar's click and calls onSure with
     * no count check. At zero the button has already been disabled by updateSelectCount.
     */
    static final void sureClickBody(BottomLayoutDelegate delegate, View view, JoinPoint point){
        delegate.sureBtnListner.onSure();
    }

    public void updateSelectCount(int num) {
        updateSelectCount(num, activity.getString(R.string.ge_unit));
    }

    /**
     * Rebuilds the label as the selected_already text, then the count as a themed 16sp span, then
     * the unit. For example, num 3 with the default unit gives the prefix, a coloured 3 and the
     * ge_unit string. At zero the confirm button drops to half alpha and is disabled, and the
     * review area loses its listener.
     */
    public void updateSelectCount(int num, String unit) {
        selectNum = num;
        text_choose_num.setText(activity.getString(R.string.selected_already));

        text_choose_num.append(Utils.createSpan(activity, String.valueOf(num), ThemeUtil.getCheckTheme().getColorRes(), false, PixelUtils.sp2px(16), null));
        text_choose_num.append(unit);
        selectperson_ok.setAlpha(num > 0 ? 1.0f : 0.5f);
        selectperson_ok.setEnabled(num > 0);
        text_choose_visit.setOnClickListener(num == 0 ? null : visitBtnListner);
    }

    /**
     * The popup's confirm click is wrapped the same way as the bar's click and leads to
     * popupSureClickBody.
     */
    private void popBottomPopupFragment(RecyclerView.Adapter adapter) {
        final BottomPopupFragment singlePopup=BottomPopupFragment.newInstance();
        singlePopup.show(activity.getSupportFragmentManager(),"user",
                new TreeNodeCheckedListWrapper(adapter,hideOkBtn,activity.getString(R.string.selected_already))
                        .setClick(view -> {
                            JoinPoint point = Factory.makeJP(popupSureClickJoinPoint, this, this, view);
                            ClickFilterHook hook = ClickFilterHook.aspectOf();
                            Object[] os = {this, view, point};
                            hook.clickFilterHook(new PopupSureClickClosure(os).linkClosureAndJoinPoint(69648));
                        }).setOnCheckedCallBack(new DefaultCheckedListWrapper.OnCheckedCallBack<NameValueBean>() {
                    @Override
                    public void onCancel() {
                        singlePopup.dismiss();
                    }

                    @Override
                    public void onChecked(List<NameValueBean> checked) {

                    }
                }));

        // show commits a fragment transaction that runs later, so getDialog has nothing to return
        // right after show. The 100 ms delay lets the dialog's window exist before its dim amount
        // and content background are changed.
        new Handler().postDelayed(() -> {
            Window window = singlePopup.getDialog().getWindow();
            window.setDimAmount(0f);
            window.getDecorView().findViewById(android.R.id.content).setBackgroundResource(R.drawable.bottom_pop_bg);
        }, 100);

    }

    /**
     * Unlike sureClickBody, this checks selectNum, because nothing here disables the popup's
     * confirm button when the count is zero.
     */
    static final void popupSureClickBody(BottomLayoutDelegate delegate, View view, JoinPoint point){
        if (delegate.selectNum > 0)
            delegate.sureBtnListner.onSure();
    }


    public interface OnSureClickListener {
        void onSure();
    }

    /**
     * Searches the whole decor view, so these ids must be unique within the activity's window.
     */
    private <T extends View> T findViewById(int id) {
        return rootView.findViewById(id);
    }


}
