package net.telvonix.social;

import net.telvonix.platform.BaseApplication;
import net.telvonix.platform.repo.RepoManager;
import net.telvonix.platform.utils.PlatformService;
import net.telvonix.social.add.SocialAddActivity;
import net.telvonix.social.list.SocialListFragment;
import net.telvonix.social.list.SocialPersionActivity;
import net.telvonix.social.repo.repos.SocialRepository;
import net.telvonix.social.repo.repos.impl.DefaultSocialRepository;
import net.telvonix.social.repo.usecase.SocialUseCase;

import rx.android.schedulers.AndroidSchedulers;

public class ServiceRegister {

    /**
     * Wires the social module into the platform. The SocialRepository must be registered first,
     * because the unread and image callbacks build a SocialUseCase from this same RepoManager each
     * time they run.
     */
    public static void register(){
        RepoManager repoManager = BaseApplication.getRepoManager();
        repoManager.register(SocialRepository.class,new DefaultSocialRepository());
        PlatformService.instance().registerSocialListClass(()->SocialListFragment.class);
        // Each call creates a new use case and subscription. Results are observed on the Android
        // main thread so the callback may touch views.
        PlatformService.instance().registerSocialUnRead(onChanged -> new SocialUseCase(repoManager).unreadCount().observeOn(AndroidSchedulers.mainThread()).subscribe(onChanged::onChanged));
        PlatformService.instance().registerJumpSocialPersion((context, userno, persiontype) -> {
            SocialPersionActivity.jumpSocialPersionActivity(context, userno, persiontype);
        });
        PlatformService.instance().registerPersionSocialImgs((userno, personSocialImgCallBack) -> new SocialUseCase(repoManager).getSocialImages(userno)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(personSocialImgCallBack::onChanged));
        PlatformService.instance().registerJumpSocialAdd((context,requestCode,socialBean) -> {
            SocialAddActivity.jumpToSocialAddActivity(context,requestCode,socialBean);
        });
    }
}
