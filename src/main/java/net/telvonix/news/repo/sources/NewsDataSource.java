/*
 * Contract for sources of notice and news lists, each returned as an Observable over string id and
 * paging arguments; clear comes from DataClear.
 */
package net.telvonix.news.repo.sources;

import net.telvonix.news.news.list.NewListResp;
import net.telvonix.news.notice.list.NoticeListResp;
import net.telvonix.platform.repo.interval.DataClear;

import rx.Observable;

/**
 * @description: 资讯接口
 */
public interface NewsDataSource extends DataClear {
	Observable<NoticeListResp> noticeList(String user_id, String org_no, String page, String limit);

	Observable<NewListResp> newsList(String orgno, String userid, String colno,String page, String limit);
}
