/*
 * Combines the online user, the module id lists kept by UserConfigRepository and the
 * MenuRepository to read and write the user's modules. Each read waits for the online user, then
 * for any stored id list, and finally queries the repository with ApkUtils.getAppId() and that
 * user's id. Writes go straight to the user config: updateMyModules stores the given modules' ids,
 * and updateModuleClickCount moves one id to the front of the recent list. clear only clears the
 * menu repository.
 */
package net.telvonix.work.repo;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.platform.repo.interval.DataClear;
import net.telvonix.platform.repo.repos.LoginUserRepository;
import net.telvonix.platform.repo.repos.UserConfigRepository;
import net.telvonix.platform.utils.ApkUtils;
import net.telvonix.provider.bean.LoginUser;
import net.telvonix.work.anchors.RecycleItemModel;
import net.telvonix.work.anchors.model.ItemModel;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 工作--我的模块删除、增加使用
 */

public class MenuUseCase implements DataClear {

    private MenuRepository menuRepository;
    private UserConfigRepository userConfigRepository;
    private LoginUserRepository loginUserRepository;


    public MenuUseCase(UserConfigRepository userConfigRepository,MenuRepository menuRepository,
                       LoginUserRepository loginUserRepository) {
        this.userConfigRepository = userConfigRepository;
        this.menuRepository = menuRepository;
        this.loginUserRepository = loginUserRepository;

    }


    public Observable<List<ItemModel>> getMyModules(){
        // A one-element array carries the user from the first flatMap to the second, since a
        // lambda cannot assign a captured local; getRecentModules uses the same pattern.
        LoginUser[] users = new LoginUser[1];
        return loginUserRepository.getOnlineUserAsync().flatMap(user-> {
            users[0] = user;
            return userConfigRepository.getMyModuleIds();
        })
                .flatMap(pgmIds-> {
                    String userId = users[0].getUserId();

                    // A null pgmIds is passed through, and the repository then falls back to its
                    // first seven modules.
                    return menuRepository.getMyModules(ApkUtils.getAppId(),userId,pgmIds);
                });
    }

    public Observable<List<RecycleItemModel>> getAllModules(){
        return loginUserRepository.getOnlineUserAsync()
                .flatMap(user-> {
                    String userId = user.getUserId();
                    return menuRepository.getAllModules(ApkUtils.getAppId(),userId);
                });
    }

    public Observable<List<ItemModel>> getRecentModules(){

        LoginUser[] users = new LoginUser[1];
        return loginUserRepository.getOnlineUserAsync()
                .flatMap(user-> {
                    users[0] = user;
                    return userConfigRepository.getRecentModuleIds();
                })
                .flatMap(pgmIds-> {
                    String userId = users[0].getUserId();
                    return menuRepository.getRecentModules(ApkUtils.getAppId(),userId,pgmIds);
                });
    }


    public Observable<Boolean> updateMyModules(List<ItemModel> list){
        return Observable.create(new Observable.OnSubscribe<List<String>>() {
            @Override
            public void call(Subscriber<? super List<String>> subscriber) {
                // Ids are collected at subscription time, in the same order as the given models,
                // and emitted once before being saved.
                List<String> ids = new ArrayList<>();
                for(ItemModel model:list){
                    ids.add(model.id);
                }
                subscriber.onNext(ids);

            }
        }).flatMap(ids -> {
            return userConfigRepository.setMyModuleIds(ids);
        });
    }

    public void updateModuleClickCount(String moduleId){
        userConfigRepository.getRecentModuleIds()
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<List<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<String> list) {
                            // Unsubscribes on the first list, so only one emission is handled and
                            // any later one is ignored. Errors are dropped by the empty onError.
                            unsubscribe();

                            // Moves the id to the front without duplicating it: [a,b,c] with b
                            // becomes [b,a,c], and a new id d becomes [d,a,b,c]. remove drops only
                            // the first match.
                            list.remove(moduleId);
                            list.add(0, moduleId);
                            final int MAX = 8;
                            // Caps the list at eight entries, so adding a new id to a full list of
                            // eight drops the last entry.
                            if (list.size() > MAX) {
                                list = list.subList(0, MAX);
                            }
                            userConfigRepository.setRecentModuleIds(list).subscribe();
                    }
                });

    }

    @Override
    public void clear() {
        menuRepository.clear();
    }
}
