/*
 * Keeps a local contact cache in step with the server and answers user lookups from it. updateDb
 * fetches employees, decodes them on an io thread and writes them through CacheContactDao,
 * emitting true or false but never an error. Each user lookup here chains its cache query after
 * updateDb, so it first tries a sync and then reads the cache on the main thread, even if the sync
 * failed. getSubCstNos stands apart: it asks the server for sub department codes and hands them to
 * a callback.
 */
package net.telvonix.platform.api;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.http.ApiProxy;
import net.telvonix.http.Convertor;
import net.telvonix.http.lkjson.LKJSON;
import net.telvonix.http.subscriber.SimpleSubscriber;
import net.telvonix.platform.bean.EmployeesResp;
import net.telvonix.platform.dao.CacheContactDao;
import net.telvonix.provider.bean.SortUser;
import net.telvonix.provider.tools.SimpleListener;
import net.telvonix.provider.tools.Utils;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DataManager {
    private static final String TAG = "DataManager";
    /**
     * Returns the users for currNo after a sync attempt. The map ignores updateDb's boolean, so an
     * offline call still yields whatever the cache already holds.
     */
    public static Convertor<List<SortUser>> getUserList(Context context, final String currNo){
        final CacheContactDao dao = CacheContactDao.getInstance().init(context);
        Observable<List<SortUser>> o = updateDb(context)
            .map(b -> dao.getUsers(currNo))
            .observeOn(AndroidSchedulers.mainThread());
        return new Convertor<>(o,"orgnaizinfo");
    }

    /**
     * True when running on the main looper's thread; it is used only in updateDb's log line to
     * show which thread handles the response.
     */
    private static boolean checkThread(){
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * 获取下级部门编码，失败时返回空列表
     */
    public static void getSubCstNos( final String currNo,
                                     String cstNos,
                                     final SimpleListener<List<String>> listener) {

        ApiProxy.newProxyInstance(ContactApi.class)
                .getSubCstNos(currNo, cstNos, "getSubCstNos")
                .convertList(String.class)
                .subscribe(new SimpleSubscriber<List<String>>() {
                    @Override
                    public void onNext(List<String> resp) {
                        listener.done(resp, null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failure is reported as an empty list with the error, so the listener
                        // can tell a failed call from an org with no sub departments.
                        listener.done(new ArrayList<>(), e instanceof Exception ? (Exception) e : new Exception(e));
                    }
                });

    }

    /**
     * 通过orgList获取用户列表
     */
    public static Observable<List<SortUser>> getUsersByOrgs(Context context, List<String> orgNos){
        final CacheContactDao dao = CacheContactDao.getInstance().init(context);
        return updateDb(context)
                .map(b -> dao.getUsersByOrgs(orgNos))
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * 获取用户列表
     */
    public static Observable<List<SortUser>> getUsersByUserIds(Context context, List<String> userIds){
        final CacheContactDao dao = CacheContactDao.getInstance().init(context);
        return updateDb(context)
            .map(b -> dao.getUsersByUserIds(userIds))
            .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 从服务器更新本地数据
     */
    public static Observable<Boolean>  updateDb(Context context){
        final CacheContactDao dao = CacheContactDao.getInstance().init(context);
        // The stored sync time is sent as lastUpdateTime, with all set to "true".
        String syncTime = dao.getSyncTime();
        //网络获取数据
        return ApiProxy.newProxyInstance(ContactApi.class)
            .employee(syncTime, "true")
            .convert()
            .observeOn(Schedulers.io())
            .map(body -> {
                Log.i(TAG,"net call: "+checkThread());
                try {
                    String s = body.string();
                    // The payload sits in the response's encStr field; it is passed through
                    // Utils.zipUncompress and then parsed as EmployeesResp.
                    EmployeesResp resp = LKJSON.parseObject(Utils.zipUncompress(new JSONObject(s).optString("encStr", "")), EmployeesResp.class);
                    // The sync time is saved only after the users are stored, so a failed store
                    // is fetched again by the next sync.
                    dao.setUsers(resp.getEmployees());
                    dao.updateSyncTime(resp.getLastUpdateTime());
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            })
            .onErrorReturn(e -> false);

    }




}
