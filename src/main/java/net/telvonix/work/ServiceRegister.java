package net.telvonix.work;

import net.telvonix.platform.BaseApplication;
import net.telvonix.platform.utils.PlatformService;
import net.telvonix.work.anchors.SecondaryMenuActivity;
import net.telvonix.work.repo.DefaultMenuRepository;
import net.telvonix.work.repo.MenuRepository;

public class ServiceRegister {

    /**
     * Registers the menu repository and routes platform requests for a secondary menu to
     * SecondaryMenuActivity, so it must run before either is used.
     */
    public static void register() {
        BaseApplication.getRepoManager().register(MenuRepository.class, new DefaultMenuRepository());
        PlatformService.instance().registerGoSecondaryMenuActivity((context, title, items) -> {
            SecondaryMenuActivity.jumpToSecondaryMenuActivity(context, title, items);
        });
    }
}
