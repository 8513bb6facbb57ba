/*
 * Repository for notice and news lists that passes each query, with its arguments unchanged, to
 * one NewsDataSource, the remote one unless another is injected. Its clear does nothing and its
 * scope is the fixed string "login".
 */
package net.telvonix.news.repo.repos.impl;

import net.telvonix.news.news.list.NewListResp;
import net.telvonix.news.notice.list.NoticeListResp;
import net.telvonix.news.repo.repos.NewsRepository;
import net.telvonix.news.repo.sources.NewsDataSource;
import net.telvonix.news.repo.sources.impl.NewsRemoteDataSource;

import rx.Observable;

public class DefaultNewsRepository implements NewsRepository {

	private NewsDataSource remoteNewsDataSource;

	/**
	 * The no-argument constructor wires in a new NewsRemoteDataSource; pass another source to the
	 * second constructor to replace it.
	 */
	public DefaultNewsRepository() {
		this(new NewsRemoteDataSource());
	}

	public DefaultNewsRepository(NewsDataSource remoteNewsDataSource) {
		this.remoteNewsDataSource = remoteNewsDataSource;
	}

	@Override
	public void clear() {
	}

	@Override
	public String getScope() {
		return "login";
	}

	@Override
	public Observable<NoticeListResp> noticeList(String user_id, String org_no,
			String page, String limit) {
		return remoteNewsDataSource.noticeList(user_id, org_no, page, limit);
	}

	@Override
	public Observable<NewListResp> newsList(String orgno, String userid,
			String colno, String page, String limit) {
		return remoteNewsDataSource.newsList(orgno, userid, colno, page, limit);
	}

}
