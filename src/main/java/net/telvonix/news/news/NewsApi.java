/*
 * Declares the four remote calls for notices and news. Each one is bound by @APath to a service
 * path and sends every argument as a named string parameter. Callers get a SimpleSubscription,
 * which they then convert and subscribe to.
 */
package net.telvonix.news.news;

import net.telvonix.http.SimpleSubscription;
import net.telvonix.http.annotations.AParam;
import net.telvonix.http.annotations.APath;

public interface NewsApi {
    //公告列表
    @APath("framework/ajax/cm_base_notice/1.0/list")
    SimpleSubscription noticeList(@AParam("user_id") String userid,
                                  @AParam("org_no") String orgno,
                                  @AParam("page") String page,
                                  @AParam("limit") String limit);
    @APath("framework/ajax/cm_base_notice/1.0/detail")
    SimpleSubscription noticeDetail(
            @AParam("user_id") String userid,
            @AParam("org_no") String orgNo,
            @AParam("no") String no
    );

    /**
     * org_no comes before user_id here, the reverse of the notice calls, so callers must follow
     * this declared order. The list activity sends an empty col_no to fetch the column list.
     */
    @APath("framework/ajax/cm_base_news/1.0/list")
    SimpleSubscription newsList(
            @AParam("org_no") String orgNo,
            @AParam("user_id") String user_id,
            @AParam("col_no") String col_no,
            @AParam("page") String page,
            @AParam("limit") String limit);

    @APath("framework/ajax/cm_base_news/1.0/detail")
    SimpleSubscription newsDetail(@AParam("org_no") String org_no,
                                  @AParam("user_id") String user_id,
                                  @AParam("news_no") String news_no
    );

}
