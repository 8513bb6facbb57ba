/*
 * Builds a MenuUseCase from the repositories held by the RepoManager, casting the one looked up by
 * MenuRepository.class. Its only operation records a module click, which the use case performs in
 * the background with no result returned.
 */
package net.telvonix.work.anchors.viewmodel;

import androidx.lifecycle.ViewModel;

import net.telvonix.platform.repo.RepoManager;
import net.telvonix.work.repo.MenuRepository;
import net.telvonix.work.repo.MenuUseCase;

public class SecondaryMenuViewModel extends ViewModel {

    private MenuUseCase menuUseCase;

    public SecondaryMenuViewModel(RepoManager repoManager) {
        menuUseCase = new MenuUseCase(repoManager.userConfigRepository,
                (MenuRepository) repoManager.getRepo(MenuRepository.class),repoManager.loginUserRepository);
    }

    public void updateModuleClickCount(String pgmId){
        menuUseCase.updateModuleClickCount(pgmId);
    }
}
