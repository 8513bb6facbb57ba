/*
 * Generic activity base that builds its presenter and model from Utils.getT, then leaves wiring
 * and view setup to the subclass hooks initPresent and initView. The presenter is detached and
 * dropped in onDestroy.
 */
package net.telvonix.provider.base.mvp;

import android.os.Bundle;

import net.telvonix.provider.tools.Utils;

/**
 * 范型类，其中
 * P表示的是Presenter类，其必需继承于BasePresenter<V,M>
 * M表示的是Model类，其需实现IBaseModel接口
 */
public abstract class BaseActivity<P extends BasePresenter, M extends IBaseModel> extends net.telvonix.provider.base.BaseActivity {

    protected P mPresenter;
    protected M mModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the hooks below run, so initView can look up views.
        setContentView(getLayoutId());
        // Indices 0 and 1 line up with the order of P and M in the class declaration.
        mPresenter = (P) Utils.getT(this, 0);
        mModel = (M) Utils.getT(this, 1);
        // initPresent runs only after both mPresenter and mModel are assigned, so it can use them,
        // for example to attach view and model.
        initPresent();
        initView();
    }

    public abstract int getLayoutId();

    public abstract void initPresent();

    public abstract void initView();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
        mPresenter = null;
    }
}
