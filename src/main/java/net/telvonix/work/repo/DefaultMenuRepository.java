/*
 * Caches the menu tree and an id-to-model map in two RxData holders, and derives every module view
 * from them. The first menuList call on an empty, unloaded cache fetches the menu remotely and
 * builds the list and map. It then requests marks for all ids and writes badge counts into the
 * cached models before re-notifying the list. Each query returns an Observable over the cached
 * list, so the module views recompute whenever the list is set or notified.
 */
package net.telvonix.work.repo;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.telvonix.platform.bean.IModel;
import net.telvonix.platform.repo.RxData;
import net.telvonix.work.anchors.MenuUtil;
import net.telvonix.work.anchors.RecycleItemModel;
import net.telvonix.work.anchors.model.ItemModel;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class DefaultMenuRepository implements MenuRepository {

    private RxData<List<MenuUtil.MenuItem>> menuListsLiveData = new RxData<>();
    private RxData<Map<String,IModel>> modelMapLiveData = new RxData<>();


    private MenuDataSource localMenuDataSource;
    private MenuDataSource remoteMenuDataSource;

    public DefaultMenuRepository(MenuDataSource localMenuDataSource, MenuDataSource remoteMenuDataSource) {
        this.localMenuDataSource = localMenuDataSource;
        this.remoteMenuDataSource = remoteMenuDataSource;
    }

    public DefaultMenuRepository() {
        this(new MenuLocalDataSource(),new MenuRemoteDataSource());
    }


    @Override
    public Observable<List<MenuUtil.MenuItem>> menuList(String appId,String userId) {
        // Setting the loaded flag before the request keeps a second call made while the request is
        // pending from starting another one. The error handler below resets the flag so a later
        // call can retry.
        if(menuListsLiveData.isEmpty() && !menuListsLiveData.isLoaded()){
            menuListsLiveData.setLoaded(true);
            remoteMenuDataSource.menuList(appId, userId)
                    .map(resp -> MenuUtil.createMenuList(resp)) // 构造一级分类数据列表对象
                    .map(list -> {
                        // The map is stored before the list so that getMyModules and
                        // getRecentModules, which read the map when they receive the list, see the
                        // new models. The ids are sent to marks as a JSON array string, e.g.
                        // ["A","B"].
                        Map<String, IModel> map = MenuUtil.getAllMenuMap(list);
                        this.modelMapLiveData.setValue(map);
                        this.menuListsLiveData.setValue(list);
                        return JSON.toJSONString(new ArrayList<>(map.keySet()));
                    })
                    .flatMap(pgmIds -> remoteMenuDataSource.marks(pgmIds))
                    .subscribe(res -> {
                        try {
                            JSONObject jsonObject = new JSONObject(res);
                            Map<String, IModel> value = this.modelMapLiveData.getValue();
                            for (Map.Entry<String,IModel> entry : value.entrySet()) {
                                JSONObject jsonInfo = jsonObject.optJSONObject(entry.getKey());
                                // Badges follow the marks response keyed by id.
                                // {"A":{"showFlag":"true","marks":"3"}} gives A a badge of 3. A
                                // showFlag other than "true", or no entry at all, gives 0 even if
                                // marks is set, and a marks value that does not parse as an
                                // integer also gives 0.
                                boolean isShow = jsonInfo!=null&&jsonInfo.has("showFlag")
                                        ?"true".equals(jsonInfo.optString("showFlag"))
                                        :false;
                                int count;
                                try {
                                    count = jsonInfo !=null && jsonInfo.has("marks")
                                            ? Integer.valueOf(jsonInfo.optString("marks"))
                                            : 0;
                                } catch (Exception e) {
                                    count = 0;
                                }
                                entry.getValue().setBadgeCount(isShow?count:0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Re-notifies the cached list even when the response did not parse, so
                        // subscribers receive it again with whatever badge counts it now holds.
                        menuListsLiveData.notifyValue();

                    }, throwable -> {
                        throwable.printStackTrace();
                        menuListsLiveData.setLoaded(false);
                    });

        }
        // The stream never completes. Every value set on the cached list reaches each subscriber,
        // including the later badge update, until it unsubscribes.
        return Observable.create(new Observable.OnSubscribe<List<MenuUtil.MenuItem>>() {
            @Override
            public void call(Subscriber<? super List<MenuUtil.MenuItem>> subscriber) {
                menuListsLiveData.observeUntilUnsubscribed(subscriber, list-> subscriber.onNext(list));
            }
        });
    }

    @Override
    public Observable<List<ItemModel>> getMyModules(String appId,String userId,List<String> pgmIds) {
        //拿不到用户配置的模块时，显示前7个模块
        return menuList(appId,userId).map(list->{
            List<ItemModel> list1 = new ArrayList<>();
            // With no configured ids, falls back to the first seven modules in menu order: 10
            // modules yield modules 1 to 7, and 5 modules yield all 5.
            if(pgmIds==null){
                list1.addAll(MenuUtil.getAllItemModules(list));
                if(list1.size()>7){
                    list1 = list1.subList(0,7);
                }
            }else{
                for(String pgmId:pgmIds){
                    IModel model = this.modelMapLiveData.getValue().get(pgmId);
                    if(model != null){
                        list1.add(new ItemModel(model));
                    }
                }
            }
            return list1;
        });
    }

    @Override
    public Observable<List<RecycleItemModel>> getAllModules(String appId,String userId) {
        return menuList(appId,userId)
                .map(list -> {
                    List<RecycleItemModel> itemModels = new ArrayList<>();
                    // Builds one group per top-level menu item, titled by its nodeNam and holding
                    // an ItemModel for each of its subNodes in order.
                    for(int i=0;i<list.size();i++){
                        RecycleItemModel itemModel = new RecycleItemModel();
                        itemModel.titleName = list.get(i).nodeNam;
                        for(int j=0;j<list.get(i).subNodes.size();j++){
                            itemModel.modelList.add(new ItemModel(list.get(i).subNodes.get(j)));
                        }
                        itemModels.add(itemModel);
                    }
                    return itemModels;
                });
    }

    @Override
    public Observable<List<ItemModel>> getRecentModules(String appId,String userId,List<String> pgmIds) {
        return menuList(appId,userId).map(list1->{
            List<ItemModel> list = new ArrayList<>();
            // Ids are looked up in the cached map in their given order, and unknown ids are
            // skipped, so ["B","X","A"] with X absent gives B then A.
            for(String id:pgmIds){
                IModel model = modelMapLiveData.getValue().get(id);
                if(model!=null){
                    list.add(new ItemModel(model));
                }
            }
            return list;
        });
    }

    @Override
    public void clear() {
        menuListsLiveData.setEmpty();
        modelMapLiveData.setEmpty();
    }

    @Override
    public String getScope() {
        return "login";
    }



}
