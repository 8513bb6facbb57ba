/*
 * Shared implementation of HomeDataRepository that hands work to the repositories held by
 * BaseApplication's repo manager. The banner call passes straight through. The terms check chains
 * a lookup of stored agreement with a dialog. The index call turns server info into a registration
 * result.
 */
package net.telvonix.platform.ui.home;

import android.content.Context;
import android.text.TextUtils;

import net.telvonix.http.subscriber.SimpleSubscriber;
import net.telvonix.platform.BaseApplication;
import net.telvonix.platform.repo.usecase.AppSecretUseCase;
import net.telvonix.platform.utils.DialogUtil;
import net.telvonix.provider.tools.Session;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class DefaultHomeDataRepository implements HomeDataRepository {
    /**
     * Holder idiom: HOLDER is created the first time getInstance touches this class, and JVM class
     * initialization makes that creation happen once.
     */
    static class DefaultHomeDataRepositoryHolder {
        static DefaultHomeDataRepository HOLDER = new DefaultHomeDataRepository();
    }

    public static DefaultHomeDataRepository getInstance() {
        return DefaultHomeDataRepositoryHolder.HOLDER;
    }

    @Override
    public Observable<HomeBannerResp> getHomerBanner(boolean forceFresh) {
        return BaseApplication.getRepoManager()
                .homeRepository
                .getHomerBanner(forceFresh);
    }

    @Override
    public Observable<Boolean> showSecret(Context context) {
        AppSecretUseCase useCase = new AppSecretUseCase(
                BaseApplication.getRepoManager().userConfigRepository,
                BaseApplication.getRepoManager().homeRepository);
        String userId = Session.getUserId();
        // If the user has already agreed, this emits true at once. Otherwise it fetches the secret
        // text, shows it in a dialog on the main thread and emits the user's choice, saving the
        // agreement first when the choice is true. Errors from fetching the secret reach the
        // caller through onError.
        return useCase.checkUserAppSecret(userId)
                .flatMap(b -> {
                    //检查用户是否同意服务条款,如果同意则在这个service中拦截返回true,否则查询服务条款同意弹框显示
                    if (b) {
                        return Observable.just(true);
                    } else {
                        return Observable.create(subscriber -> useCase.getAppSecret()
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(resp ->
                                        DialogUtil.appsecretDialogShow(context, resp.secretDsc, new SimpleSubscriber<Boolean>() {
                                            @Override
                                            public void onNext(Boolean aBoolean) {
                                                if (aBoolean) {
                                                    useCase.saveUserAppSecretAgree(userId, resp);
                                                }
                                                subscriber.onNext(aBoolean);
                                            }
                                        }), subscriber::onError));
                    }
                });
    }

    @Override
    public Observable<Boolean> getAppIndexInfo() {
        return BaseApplication.getRepoManager()
                .ipRepository
                .getAppIndexInfo()
                .map(info -> {
                    // A null info is mapped to false instead of being raised as an error.
                    if (info == null) {
                        return false;
                    } else {
                        // The update flag is true only for exactly "Y". TextUtils.equals is
                        // null-safe, so a null or "y" value gives false. The result of the
                        // register call becomes the emitted Boolean.
                        return BaseApplication.getRepoManager()
                                .ipRepository
                                .appRegisterServers(TextUtils.equals("Y", info.getIS_UPDATE()),
                                        info.getUPDATEDATE(),
                                        info.conver());
                    }
                });
    }
}
