/*
 * Loads the three module lists shown by WorkFragment and exposes each through its own
 * MutableLiveData. onFresh calls clear() on the MenuUseCase and then subscribes to its three
 * queries on the io scheduler. Results arrive off the main thread, so they are delivered with
 * postValue, and null lists are dropped. updateMyModules and updateModuleClickCount write back
 * through the same use case and return nothing.
 */
package net.telvonix.work.anchors;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import net.telvonix.platform.bean.IModel;
import net.telvonix.platform.repo.RepoManager;
import net.telvonix.work.anchors.model.ItemModel;
import net.telvonix.work.repo.MenuRepository;
import net.telvonix.work.repo.MenuUseCase;

import rx.schedulers.Schedulers;

public class WorkViewModel extends ViewModel {
    private MenuUseCase menuUseCase;

    public MutableLiveData<List<RecycleItemModel>> allModulesLiveData = new MutableLiveData<>();
    public MutableLiveData<List<ItemModel>> recentModulesLiveData = new MutableLiveData<>();
    public MutableLiveData<List<ItemModel>> myModulesLiveData = new MutableLiveData<>();

    public WorkViewModel(RepoManager repoManager) {
        menuUseCase = new MenuUseCase(
                repoManager.userConfigRepository,
                repoManager.getRepo(MenuRepository.class),
                repoManager.loginUserRepository);
    }

    public void onFresh() {
        Log.d("abc", "menuUseCase.clear()");
        menuUseCase.clear();

        // The three queries are independent and may post in any order. An error in one is only
        // logged, which leaves its LiveData at its last value and the other two unaffected.
        menuUseCase.getAllModules()
                .subscribeOn(Schedulers.io())
                .subscribe(list -> {
                    if (list != null) {
                        allModulesLiveData.postValue(list);
                    }
                }, throwable -> Log.e("abc", "getAllModules failed", throwable));

        menuUseCase.getRecentModules()
                .subscribeOn(Schedulers.io())
                .subscribe(datas -> {
                    if (datas != null) {
                        recentModulesLiveData.postValue(datas);
                    }
                }, throwable -> Log.e("abc", "getRecentModules failed", throwable));

        menuUseCase.getMyModules()
                .subscribeOn(Schedulers.io())
                .subscribe(datas -> {
                    if (datas != null) {
                        myModulesLiveData.postValue(datas);
                    }
                }, throwable -> Log.e("abc", "getMyModules failed", throwable));
    }

    public void updateMyModules(List<ItemModel> datas) {
        // The Boolean result is ignored, and a failure is only logged.
        menuUseCase.updateMyModules(datas)
                .subscribeOn(Schedulers.io()).subscribe(aBoolean -> {

        }, throwable -> Log.e("abc", "updateMyModules failed", throwable));

    }

    public void updateModuleClickCount(IModel iModel) {
        // A null model is ignored.
        if (iModel == null) {
            return;
        }
        // Only a model whose getChildren() is null is counted, by id; any children list, even an
        // empty one, skips the count.
        if (iModel.getChildren() == null) {
            menuUseCase.updateModuleClickCount(iModel.getId());
        }
    }


}
