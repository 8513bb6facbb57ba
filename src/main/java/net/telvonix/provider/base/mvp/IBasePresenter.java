/*
 * Attach/detach contract implemented by BasePresenter.
 */
package net.telvonix.provider.base.mvp;

public interface IBasePresenter<V extends IBaseView, M extends IBaseModel> {

    void attachView(V view, M model);

    void detachView();

    boolean isAttached();
}
