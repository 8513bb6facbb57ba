/*
 * Binds the default news repository to the NewsRepository type in the platform repository manager,
 * so lookups by that interface return it.
 */
package net.telvonix.news;

import net.telvonix.news.repo.repos.NewsRepository;
import net.telvonix.news.repo.repos.impl.DefaultNewsRepository;
import net.telvonix.platform.BaseApplication;

public class ServiceRegister {
    public static void register() {
        BaseApplication.getRepoManager().register(NewsRepository.class, new DefaultNewsRepository());
    }
}
