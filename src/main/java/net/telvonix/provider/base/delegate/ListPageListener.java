/*
 * Contract that a list screen implements for ListPageDelegate: the adapter, the paging flag, a
 * page-loading Observable and item-click handling, with the progress dialog calls coming from
 * IBaseView.
 */
package net.telvonix.provider.base.delegate;

import java.util.List;

import net.telvonix.provider.base.mvp.IBaseView;
import net.telvonix.widget.recycler.BaseRecyclerAdapter;

import rx.Observable;

public interface ListPageListener<T> extends IBaseView {

    BaseRecyclerAdapter<T, ?> getAdapter();

    boolean isPageEnable();

    Observable<List<T>> loadData(int page, int limit);

    void onItemClick(int position, T t, List<T> list);
}
