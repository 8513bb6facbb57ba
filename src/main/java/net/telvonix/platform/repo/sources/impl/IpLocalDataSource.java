/*
 * Keeps server registration data in the "webservice" shared preferences file and reads app index
 * info from project_config.json. On first use, getAllServers seeds the stored list by registering
 * two default servers through the repository, so callers always receive a non-null list from it.
 */
package net.telvonix.platform.repo.sources.impl;

import java.util.Arrays;
import java.util.List;

import net.telvonix.http.lkjson.LKJSON;
import net.telvonix.platform.R;
import net.telvonix.platform.repo.RepoManager;
import net.telvonix.platform.repo.sources.IpDataSource;
import net.telvonix.platform.ui.entry.bean.AppIndexInfo;
import net.telvonix.platform.utils.JsonUtil;
import net.telvonix.provider.tools.Session;
import net.telvonix.provider.tools.Utils;
import net.telvonix.provider.tools.storage.SharedPreferenceUtil;
import net.telvonix.provider.tools.webservice.WebServer;

import rx.Observable;

public class IpLocalDataSource implements IpDataSource{

    private static final String WEB_SERVER_REGISTERED = "webServerRegistered";
    private static final String SERVER_VERSION = "serverVersion";
    private static final String WEBSERVICE = "webservice";
    private static final String USE_SERVER_NAME = "useServerName";

    /**
     * One preference file backs every method; clearing it in getAllServers also drops the saved
     * version and in-use server name.
     */
    private SharedPreferenceUtil sp = new SharedPreferenceUtil(Session.getContext(), WEBSERVICE);

    @Override
    public Observable<AppIndexInfo> getAppIndexInfo() {
        // The JSON is read through JsonUtil and parsed afresh on each call; the parsed object is
        // emitted as a single value.
        String airportJson = JsonUtil.getJson(Session.getContext(), "project_config.json");
        AppIndexInfo info = LKJSON.parseObject(airportJson, AppIndexInfo.class);
        return Observable.just(info);
    }

    @Override
    public void saveAppRegisterVersion(long version) {
        sp.setLong(SERVER_VERSION, version);
    }

    @Override
    public long appRegisterVersion() {
        // Returns 0 until a version has been saved, for example on first run or after
        // getAllServers clears the file.
        return sp.getLong(SERVER_VERSION, 0L);
    }

    @Override
    public void saveAllServers(List<WebServer> webServers) {
        sp.saveObject(WEB_SERVER_REGISTERED, webServers);
    }

    @Override
    public List<WebServer> getAllServers() {
        List<WebServer> registeredServers = (List<WebServer>) sp.getObject(WEB_SERVER_REGISTERED);
        if( registeredServers==null ){
            // nothing stored yet: reset and register the default servers
            sp.clear();
            // The defaults are registered with version 1 through the repository and are also
            // returned by this call.
            RepoManager repoManager = new RepoManager();
            // The returned list is fixed-size from Arrays.asList, so callers cannot add or remove
            // entries.
            List<WebServer> defaultServers = Arrays.asList(
                    new WebServer(Utils.getString(R.string.outside_network), "203.0.113.61", "9022"),
                    new WebServer(Utils.getString(R.string.inside_network), "172.16.132.13", "8080")
            );
            repoManager.ipRepository.appRegisterServers(true, 1L, defaultServers);
            registeredServers = defaultServers;
        }
        return registeredServers;
    }

    @Override
    public void saveInUseServerName(String useServerName) {
        sp.setString(USE_SERVER_NAME, useServerName);
    }

    @Override
    public String getInUseServerName() {
        // Null when no server name has been saved.
        return sp.getString(USE_SERVER_NAME, null);
    }

    @Override
    public void clear() {

    }
}
