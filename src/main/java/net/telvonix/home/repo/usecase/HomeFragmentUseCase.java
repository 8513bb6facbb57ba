/*
 * Gathers the home screen's data streams: banners, notices, news, the pending approval count and
 * today's schedule. Banner and approval calls pass straight to their repositories. The others
 * first wait for the online user from LoginUserRepository, then flatMap its ids into the matching
 * repository call. Nothing is requested until a user is emitted, and an error from the user lookup
 * reaches the subscriber instead.
 */
package net.telvonix.home.repo.usecase;

import java.util.Date;

import net.telvonix.approval.card.beans.TotalResp;
import net.telvonix.approval.repo.repos.ApprovalRepository;
import net.telvonix.news.news.list.NewListResp;
import net.telvonix.news.notice.list.NoticeListResp;
import net.telvonix.news.repo.repos.NewsRepository;
import net.telvonix.platform.repo.repos.HomeRepository;
import net.telvonix.platform.repo.repos.LoginUserRepository;
import net.telvonix.platform.ui.home.HomeBannerResp;
import net.telvonix.provider.tools.time.DateFormatUtil;
import net.telvonix.schedule.bean.DayListResp;
import net.telvonix.schedule.repo.ScheduleRepository;

import rx.Observable;

public class HomeFragmentUseCase {
    private HomeRepository homeRepository;
    private NewsRepository newsRepository;
    private ApprovalRepository approvalRepository;
    private ScheduleRepository scheduleRepository;
    private LoginUserRepository loginUserRepository;

    /**
     * Every list asks for page 1, sent as the string "1"; notices take 10 items and news takes 4.
     */
    private final static int HOME_PAGE = 1;
    private final static int HOME_NEWS_LIMIT = 4;
    private final static int HOME_NOTICE_LIMIT = 10;
    private final static String HOME_NEWS_TYPE = "";

    public HomeFragmentUseCase(HomeRepository homeRepository, NewsRepository newsRepository, ApprovalRepository approvalRepository,
                               ScheduleRepository scheduleRepository, LoginUserRepository loginUserRepository) {
        this.homeRepository = homeRepository;
        this.newsRepository = newsRepository;
        this.approvalRepository = approvalRepository;
        this.scheduleRepository = scheduleRepository;
        this.loginUserRepository = loginUserRepository;
    }

    /* 获取首页轮播 */
    public Observable<HomeBannerResp> getHomerBanner(boolean isOffline) {
        return homeRepository.getHomerBanner(isOffline);
    }

    /* 获取通知消息列表 */
    public Observable<NoticeListResp> noticeList() {
        // Note the argument order: user id, then org number, the reverse of newsList and dayList.
        return loginUserRepository.getOnlineUserAsync()
                .flatMap(user -> newsRepository.noticeList(user.getUserId(), user.getOrgNo(), String.valueOf(HOME_PAGE), String.valueOf(HOME_NOTICE_LIMIT)));
    }

    public Observable<NewListResp> newsList() {
        return loginUserRepository.getOnlineUserAsync()
                .flatMap(user -> newsRepository.newsList(user.getOrgNo(), user.getUserId(), HOME_NEWS_TYPE, String.valueOf(HOME_PAGE), String.valueOf(HOME_NEWS_LIMIT)));
    }

    public Observable<TotalResp> waitCount() {
        return approvalRepository.waitCount();
    }

    public Observable<DayListResp> dayList() {
        return loginUserRepository.getOnlineUserAsync()
                .flatMap(user -> {
                    // Formatted inside the lambda, so the date is the day the user is emitted, not
                    // the day dayList was called.
                    String dateStr = DateFormatUtil.format_yyyy_MM_dd.format(new Date());
                    return scheduleRepository.dayList(user.getOrgNo(), user.getUserId(), dateStr);
                });
    }
}
