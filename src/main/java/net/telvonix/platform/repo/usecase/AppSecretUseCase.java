/*
 * Decides whether a user may enter the app by comparing the user's locally stored agreement flag
 * and time with the timestamp of the statement fetched through HomeRepository, and records new
 * agreements. saveUserAppSecretAgree stores the statement's own timeStamp, which is the value
 * later checks compare against.
 */
package net.telvonix.platform.repo.usecase;

import net.telvonix.platform.repo.repos.HomeRepository;
import net.telvonix.platform.repo.repos.UserConfigRepository;
import net.telvonix.platform.ui.entry.bean.AppSecret;

import rx.Observable;

/**
 * 隐私声明
 */
public class AppSecretUseCase {
    private UserConfigRepository userConfigRepository;
    private HomeRepository homeRepository;

    public AppSecretUseCase(UserConfigRepository userConfigRepository, HomeRepository homeRepository) {
        this.userConfigRepository = userConfigRepository;
        this.homeRepository = homeRepository;
    }

    /**
     * 检查用户是否有权限进入App
     *
     * @return true 可以进入，false 不可进入
     */
    public Observable<Boolean> checkUserAppSecret(String userId) {
        // The result combines the stored agreement with the latest fetched statement. onCompleted
        // is never called here; subscribers receive onNext values, or onError if the fetch fails.
        return Observable.create(subscriber -> {
            // The stored pair comes back as an array: element 0 must be a Boolean agree flag and
            // element 1 a Long agree time, both unboxed into primitives.
            Object[] secretAgree = userConfigRepository.getSecretAgree(userId);
            final boolean agree = (Boolean) (secretAgree[0]);
            final long agreeTime = (Long) (secretAgree[1]);
            homeRepository.getAppSecret(true)
                    .subscribe(appSecret -> {
                        if (appSecret == null) {
                            subscriber.onNext(true);
                        } else {
                            // Example: agreed at 1000 with statement timeStamp 1000 gives true; a
                            // statement stamped 1001 gives false until the user agrees again.
                            if (agree && agreeTime >= appSecret.timeStamp) {
                                subscriber.onNext(true);
                            } else {
                                subscriber.onNext(false);
                            }
                        }
                    }, subscriber::onError);
        });
    }

    public Observable<AppSecret> getAppSecret() {
        // Passes false to the repository, whereas the entry check passes true.
        return homeRepository.getAppSecret(false);
    }

    public void saveUserAppSecretAgree(String userId, AppSecret appSecret) {
        // Storing the statement's timeStamp makes agreeTime equal to it, so the next check against
        // the same statement passes.
        userConfigRepository.setSecretAgree(userId, true, appSecret.timeStamp);
    }
}
