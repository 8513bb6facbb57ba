package net.telvonix.news.repo.repos;

import net.telvonix.news.news.list.NewListResp;
import net.telvonix.news.notice.list.NoticeListResp;
import net.telvonix.platform.repo.interval.DataClear;
import net.telvonix.platform.repo.interval.DataScope;

import rx.Observable;

/**
 * Paging values travel as strings, for example page "1" and limit "20". Both list calls return
 * their result as an Observable.
 */
public interface NewsRepository extends DataScope,DataClear {

    /**
     * 首页公告列表
     *
     * @param orgNo  地区
     * @param userId 当前登录用户id
     * @param page   页码
     * @param limit  每页大小
     */
    Observable<NoticeListResp> noticeList(String orgNo, String userId, String page, String limit);


    /**
     * 首页新闻列表
     *
     * @param orgNo  地区
     * @param userId 当前登录用户id
     * @param page   页码
     * @param limit  每页大小
     */
    Observable<NewListResp> newsList(String newsclassno, String orgNo, String userId, String page, String limit);
}
