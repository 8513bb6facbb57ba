/*
 * Implements MenuDataSource with both fetch methods returning null and a clear that does nothing.
 * DefaultMenuRepository keeps an instance but only calls its remote source.
 */
package net.telvonix.work.repo;

import net.telvonix.work.anchors.MenuResp;

import rx.Observable;

public class MenuLocalDataSource implements MenuDataSource {

    @Override
    public Observable<MenuResp> menuList(String appId,String userId) {
        return null;
    }

    @Override
    public Observable<String> marks(String pgmIds) {
        return null;
    }

    @Override
    public void clear() {

    }
}
