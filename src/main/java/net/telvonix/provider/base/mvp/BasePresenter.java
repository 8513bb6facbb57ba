/*
 * Holds the view and model given to attachView until detachView clears both.
 */
package net.telvonix.provider.base.mvp;

public class BasePresenter<V extends IBaseView, M extends IBaseModel> implements IBasePresenter<V, M> {

    protected V mView;
    protected M mModel;

    public void attachView(V view, M model) {
        mView = view;
        mModel = model;
    }

    public void detachView() {
        mView = null;
        mModel = null;
    }

    public boolean isAttached() {
        // Only the view is checked, so a null model still counts as attached.
        return mView != null;
    }
}
