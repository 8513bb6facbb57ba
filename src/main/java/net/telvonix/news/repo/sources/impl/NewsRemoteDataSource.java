/*
 * Remote NewsDataSource that creates a NewsApi proxy on every call, converts the reply into the
 * response class and returns it as an Observable. It caches nothing, so clear has nothing to drop.
 */
package net.telvonix.news.repo.sources.impl;

import net.telvonix.http.ApiProxy;
import net.telvonix.news.news.NewsApi;
import net.telvonix.news.news.list.NewListResp;
import net.telvonix.news.notice.list.NoticeListResp;
import net.telvonix.news.repo.sources.NewsDataSource;

import rx.Observable;
import rx.schedulers.Schedulers;

public class NewsRemoteDataSource implements NewsDataSource {

	@Override
	public void clear() {
		// no data src
	}

	@Override
	public Observable<NoticeListResp> noticeList(String user_id, String org_no,
			String page, String limit) {
		// A failed request becomes null and is then filtered out, so subscribers get completion
		// with no item instead of an error; items are delivered on an IO thread.
		return ApiProxy.newProxyInstance(NewsApi.class)
				.noticeList(user_id, org_no, page, limit)
				.convert(NoticeListResp.class)
				.asObservable()
				.observeOn(Schedulers.io())
				.onErrorReturn(e -> null)
				.filter(resp -> resp != null);
	}

	@Override
	public Observable<NewListResp> newsList(String orgno, String userid,
			String colno, String page, String limit) {
		return ApiProxy.newProxyInstance(NewsApi.class)
				.newsList(orgno, userid, colno, page, limit)
				.convert(NewListResp.class)
				.asObservable()
				.observeOn(Schedulers.io())
				.onErrorReturn(e -> null)
				.filter(resp -> resp != null);
	}

}
