/*
 * Contract for fetching the menu response for an app and user, and the raw marks text for a string
 * of ids.
 */
package net.telvonix.work.repo;

import net.telvonix.platform.repo.interval.DataClear;
import net.telvonix.work.anchors.MenuResp;

import rx.Observable;

public interface MenuDataSource extends DataClear {
    Observable<MenuResp> menuList(String appId,String userId);
    Observable<String> marks(String pgmIds);
}
