/*
 * Creates ViewModels through a public constructor taking a RepoManager, passing the shared manager
 * in. A class without such a constructor, or whose constructor throws, falls back to
 * NewInstanceFactory's no-argument creation.
 */
package net.telvonix.platform.repo;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * ViewModelFactory
 */
public class RepoViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    private RepoManager repoManager;

    public RepoViewModelFactory(RepoManager repoManager) {
        this.repoManager = repoManager;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        T t = null;
        try {
            t = modelClass
                    .getConstructor(RepoManager.class)
                    .newInstance(repoManager);
        } catch (Exception e) {
            e.printStackTrace();
            t = super.create(modelClass);
        }
        return t;
    }
}
