/*
 * Holds the home screen's data in public LiveData fields and reloads all of them in onFresh. The
 * constructor builds two use cases from repositories supplied by the RepoManager. onFresh starts
 * six independent requests on the io scheduler, and each non-null result is posted to its LiveData
 * field. postValue hands each value to the main thread, so the fragment's observers receive them
 * in whatever order the requests finish.
 */
package net.telvonix.home;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import net.telvonix.approval.repo.repos.ApprovalRepository;
import net.telvonix.home.repo.usecase.HomeFragmentUseCase;
import net.telvonix.news.news.list.NewsListBean;
import net.telvonix.news.notice.list.NoticeListResp;
import net.telvonix.news.repo.repos.NewsRepository;
import net.telvonix.platform.repo.RepoManager;
import net.telvonix.platform.ui.home.HomeBannerResp;
import net.telvonix.schedule.repo.ScheduleRepository;
import net.telvonix.work.anchors.model.ItemModel;
import net.telvonix.work.repo.MenuRepository;
import net.telvonix.work.repo.MenuUseCase;

import rx.schedulers.Schedulers;

public class HomeViewModel extends ViewModel {
    public MutableLiveData<HomeBannerResp> bannerLiveData=new MutableLiveData<>();
    public MutableLiveData<List<NoticeListResp.RowsBean>> noticesLiveData=new MutableLiveData<>();
    /**
     * Holds the pending-task total exactly as the server returns it, as a string.
     */
    public MutableLiveData<String> taskCountLiveData=new MutableLiveData<>();
    /**
     * Holds the number of today's schedule events, converted to a string.
     */
    public MutableLiveData<String> scheduleCountLiveData=new MutableLiveData<>();
    public MutableLiveData<List<ItemModel>> recentModulesLiveData=new MutableLiveData<>();
    public MutableLiveData<List<NewsListBean>> newsLiveData=new MutableLiveData<>();

    private HomeFragmentUseCase homeFragmentUseCase;
    private MenuUseCase menuUseCase;

    public HomeViewModel(RepoManager repoManager) {
        this.homeFragmentUseCase =new HomeFragmentUseCase(repoManager.homeRepository,
                repoManager.getRepo(NewsRepository.class), repoManager.getRepo(ApprovalRepository.class),
                repoManager.getRepo(ScheduleRepository.class),
                repoManager.loginUserRepository);
        this.menuUseCase=new MenuUseCase(repoManager.userConfigRepository,
                repoManager.getRepo(MenuRepository.class),
                repoManager.loginUserRepository);

    }
    public void onFresh() {
        homeFragmentUseCase.getHomerBanner(true).subscribeOn(Schedulers.io())
        .subscribe(bannerResp -> {
            // Null responses are dropped so observers never receive null; errors on this request
            // are only printed.
            if (bannerResp!=null)
                bannerLiveData.postValue(bannerResp);
        }, Throwable::printStackTrace);

        homeFragmentUseCase.waitCount().subscribeOn(Schedulers.io())
                .subscribe(waitCountResp -> {
                    if (waitCountResp!=null)
                        taskCountLiveData.postValue(waitCountResp.total);
                });

        homeFragmentUseCase.newsList().subscribeOn(Schedulers.io())
                .subscribe(newsListResp -> {
                    if (newsListResp!=null)
                        newsLiveData.postValue(newsListResp.getRows());
                });

        homeFragmentUseCase.noticeList().subscribeOn(Schedulers.io())
                .subscribe(noticeListResp -> {
                    if (noticeListResp!=null)
                        noticesLiveData.postValue(noticeListResp.getRows());
                });

        homeFragmentUseCase.dayList().subscribeOn(Schedulers.io())
                .subscribe(dayListResp -> {
                    // The count is the size of the events list; for example, three events post
                    // "3".
                    if (dayListResp!=null)
                        scheduleCountLiveData.postValue(String.valueOf(dayListResp.getEvents().size()));
                });

        menuUseCase.getMyModules().subscribeOn(Schedulers.io())
                .subscribe(myModules -> {
                    if (myModules!=null)
                        recentModulesLiveData.postValue(myModules);
                });

    }

    /**
     * Called by the fragment just before a module is opened from the modules view.
     */
    public void updateModuleClickCount(String id) {
        menuUseCase.updateModuleClickCount(id);
    }
}
