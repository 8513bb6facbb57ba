/*
 * Repository contract for the menu tree and three module views derived from it, each queried by
 * app id and user id and returned as an Observable. clear and the scope come from DataClear and
 * DataScope.
 */
package net.telvonix.work.repo;

import java.util.List;

import net.telvonix.platform.repo.interval.DataClear;
import net.telvonix.platform.repo.interval.DataScope;
import net.telvonix.work.anchors.MenuUtil;
import net.telvonix.work.anchors.RecycleItemModel;
import net.telvonix.work.anchors.model.ItemModel;

import rx.Observable;

public interface MenuRepository extends DataClear, DataScope {
    Observable<List<MenuUtil.MenuItem>> menuList(String appId,String userId);
    Observable<List<ItemModel>> getMyModules(String appId,String userId,List<String> pgmIds);
    Observable<List<RecycleItemModel>> getAllModules(String appId,String userId);
    Observable<List<ItemModel>> getRecentModules(String appId,String userId,List<String> pgmIds);
}
