/*
 * Fragment counterpart of the MVP base activity: it fills the presenter and model fields, runs
 * initPresent, then defers view creation to the superclass. onDestroy detaches the presenter.
 */
package net.telvonix.provider.base.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.telvonix.provider.base.BaseLzFragment;
import net.telvonix.provider.tools.Utils;

/**
 * 范型类，其中
 * P表示的是Presenter类，其必需继承于BasePresenter<V,M>
 * M表示的是Model类，其需实现IBaseModel接口
 */
public abstract class BaseFragment<P extends BasePresenter, M extends IBaseModel> extends BaseLzFragment {

    protected P mPresenter;
    protected M mModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both fields are assigned before initPresent and before the superclass creates the view.
        // Any view-building code run by the superclass can therefore already reach them.
        mPresenter = (P) Utils.getT(this, 0);
        mModel = (M) Utils.getT(this, 1);
        initPresent();
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    /**
     * getLayoutId and initView are declared here but never called in this class.
     */
    public abstract int getLayoutId();

    public abstract void initPresent();

    public abstract void initView();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the presenter's references before this fragment drops its own.
        mPresenter.detachView();
        mPresenter = null;
    }
}
