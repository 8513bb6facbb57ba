/*
 * Supplies the content of the bottom popup opened by the selection bar. It reuses
 * DefaultCheckedListWrapper with its own layout, puts the given RecyclerView adapter into the base
 * list, and hides the base confirm action. The layout's own bottom bar and OK button take over
 * that role. A tap on the bar goes through ClickFilterHook and ends with a click on the base
 * dismiss icon. The OK button gets whatever View.OnClickListener setClick stored, so setClick must
 * be called before initView runs.
 */
package net.telvonix.contact.foreign;

import android.view.View;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import net.telvonix.contact.R;
import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.widget.popupwindow.newly.impl.DefaultAbsDataImpl;
import net.telvonix.widget.popupwindow.newly.impl.DefaultCheckedListWrapper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class TreeNodeCheckedListWrapper extends DefaultCheckedListWrapper<DefaultAbsDataImpl> {
    private static JoinPoint.StaticPart dismissAreaClickJoinPoint = null;
    RecyclerView.Adapter adapter;
    AdapterView.OnItemClickListener onItemClickListener;
    View.OnClickListener okClientListener;
    boolean hideOkBtn;

    static {
        preClinit();
    }

    // Join point descriptor used to route the bottom bar click through ClickFilterHook
    private static void preClinit() {
        Factory factory = new Factory("TreeNodeCheckedListWrapper.java", TreeNodeCheckedListWrapper.class);
        dismissAreaClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1002", "lambda$initView$0",
                "net.telvonix.contact.foreign.TreeNodeCheckedListWrapper", "android.view.View", "v", "", "void"), 47);
    }

    /**
     * Passes null and false to the base constructor along with str; the list shown comes from the
     * adapter that initView sets on mRvContent.
     */
    public TreeNodeCheckedListWrapper(RecyclerView.Adapter adapter,boolean hideOkBtn,String str) {
        super(null,false, str);
        this.adapter = adapter;
        this.hideOkBtn=hideOkBtn;
    }


    public TreeNodeCheckedListWrapper setClick(AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
        return this;
    }
    public TreeNodeCheckedListWrapper setClick(View.OnClickListener listener) {
        okClientListener = listener;
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tree_select_person_pop;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mRvContent.setAdapter(adapter);
        actionConfirm.setVisibility(View.GONE);
        view.findViewById(R.id.selectperson_bottom).setOnClickListener((view1) -> {
            JoinPoint point = Factory.makeJP(dismissAreaClickJoinPoint, this, this, view1);
            ClickFilterHook hook = ClickFilterHook.aspectOf();
            Object[] os = {this, view1, point};
            hook.clickFilterHook(new DismissAreaClickClosure(os).linkClosureAndJoinPoint(69648));
        });
        view.findViewById(R.id.selectperson_ok).setOnClickListener(okClientListener);
        // When hideOkBtn is set, GONE removes the popup's OK button from the layout entirely,
        // following the choice passed down from the selection bar.
        view.findViewById(R.id.selectperson_ok).setVisibility(hideOkBtn? View.GONE:View.VISIBLE);
    }


    /**
     * Closes the popup by simulating a click on the base class's dismiss icon, so the popup takes
     * the same path as when that icon is tapped.
     */
    static final void dismissAreaClickBody(TreeNodeCheckedListWrapper wrapper, View view, JoinPoint point){
        wrapper.ivDismiss.performClick();
    }
}
