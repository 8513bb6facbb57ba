package net.telvonix.social.list;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.platform.repo.RepoManager;
import net.telvonix.social.repo.usecase.SocialUseCase;

import rx.schedulers.Schedulers;

/**
 * Pages of 20 rows are accumulated into one list, and the same list instance is posted each time.
 */
public class SocialListViewModel extends ViewModel {
    public MutableLiveData<List<SocialListItem>> listLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> canLoadMore = new MutableLiveData<>();
    public MutableLiveData<Integer> unreadCountLiveData = new MutableLiveData<>();
    private SocialUseCase socialUseCase;
    private int page = 1;
    private List<SocialListItem> list = new ArrayList<>();
    private String customId = "";

    public SocialListViewModel(RepoManager repoManager) {
        socialUseCase = new SocialUseCase(repoManager);
    }

    public void setCustomId(String customId) {
        this.customId = customId;
    }

    public void onRefresh() {
        page = 1;
        getDataFromService("");
    }

    public void onLoadMore() {
        page++;
        getDataFromService("");
    }

    public void refreshItem(String puinNo) {
        getDataFromService(puinNo);
    }

    /**
     * An empty puinNo loads the current page. A non-empty one refetches and replaces matching
     * topics in place, using only the first returned row.
     */
    private void getDataFromService(String puinNo) {
        socialUseCase.getSocialList(customId, String.valueOf(page), "20", puinNo).subscribeOn(Schedulers.io()).subscribe(resp -> {
            if (resp != null) {
                if (TextUtils.isEmpty(puinNo)) {
                    // Page 1 replaces the list; later pages append.
                    if (page == 1) {
                        list.clear();
                    }
                    list.addAll(resp.getRows());
                } else {
                    if (resp.getRows().size() > 0) {
                        SocialListItem item = resp.getRows().get(0);
                        for (int i = 0; i < list.size(); i++) {
                            if (item.getTopicno().equals(list.get(i).getTopicno())) {
                                list.set(i, item);
                            }
                        }
                    }
                }
                // For example, page 2 × 20 = 40 < total 45 gives true.
                canLoadMore.postValue(page * Integer.valueOf("20") < Integer.valueOf(resp.getTotal()));
            }
            // Posted even when resp is null, so the fragment still resets its loading indicators.
            listLiveData.postValue(list);
        });
    }

    public void getUnread() {
        socialUseCase.unreadCount().subscribeOn(Schedulers.io()).subscribe(integer -> {
            unreadCountLiveData.postValue(integer);
        });
    }
}
