/*
 * Extends the default checked-list popup so the header and dismiss icon are always shown and, when
 * a right-side listener is set, the confirm button becomes an "edit" button. initView first builds
 * the default popup, then initRightOperation overrides it; the edit tap goes through
 * ClickFilterHook as a RightOperationClosure, which calls handleRightOperation and then the
 * listener. setClick must therefore be called before initView.
 */
package net.telvonix.widget.popupwindow.newly.impl;

import android.view.View;

import java.util.List;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.provider.R;
import net.telvonix.widget.popupwindow.newly.AbsWrapper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class EditCheckedListWrapper<T extends AbsWrapper.AbsData> extends DefaultCheckedListWrapper<T> {

    /**
     * Built once when the class loads; each edit tap pairs it with the tapped view.
     */
    private static JoinPoint.StaticPart joinPoint = null;
    public OnRightClickListener mRightClickListener;

    static {
        Factory factory = new Factory("EditCheckedListWrapper.java", EditCheckedListWrapper.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1002", "lambda$initRightOperation$0",
                "net.telvonix.widget.popupwindow.newly.impl.EditCheckedListWrapper",
                "android.view.View", "v", "", "void"), 50);
    }

    public EditCheckedListWrapper(List<T> dataList, boolean isSingleCheck) {
        super(dataList, isSingleCheck);
    }

    public EditCheckedListWrapper(List<T> dataList, boolean isSingleCheck, String title) {
        super(dataList, isSingleCheck, title);
    }

    /**
     * Only read once, during initView, so setting it afterwards does not rewire the button.
     */
    public EditCheckedListWrapper setClick(OnRightClickListener rightClickListener) {
        this.mRightClickListener = rightClickListener;
        return this;
    }

    @Override
    protected int getLayoutId() {
        return super.getLayoutId();
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        initRightOperation(view);
    }

    private void initRightOperation(View view) {
        // Overrides the base rule that hides the header and dismiss icon in single-check mode.
        llHeader.setVisibility(View.VISIBLE);
        ivDismiss.setVisibility(View.VISIBLE);

        if (mRightClickListener != null) {
            actionConfirm.setText(R.string.edit);
            actionConfirm.setVisibility(View.VISIBLE);
            // Replaces the ConfirmClickListener set by the base class, so tapping no longer
            // reports the selection. Unlike the base listeners, no PointAspect before advice is
            // run here.
            actionConfirm.setOnClickListener(view1 -> {
                JoinPoint makeJP = Factory.makeJP(joinPoint, this, this, view1);

                ClickFilterHook aspectOf = ClickFilterHook.aspectOf();
                RightOperationClosure closure =
                        new RightOperationClosure(new Object[]{this, view1, makeJP});
                aspectOf.clickFilterHook(closure.linkClosureAndJoinPoint(69648));
            });
        }
        // 底部栏只在单选时才会加载
        if (this.vsBottom != null)
            this.vsBottom.setVisibility(View.GONE);
    }

    /**
     * Assumes mRightClickListener is set, which held when the button was wired in
     * initRightOperation.
     */
    static final void handleRightOperation(EditCheckedListWrapper wrapper, View view, JoinPoint joinPoint) {
        wrapper.mRightClickListener.onOperationClicked();
    }

    public interface OnRightClickListener {
        void onOperationClicked();
    }
}
