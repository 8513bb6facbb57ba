/*
 * Remote side of IpDataSource: only getAppIndexInfo does real work, fetching index info through
 * AppStoreUtil. The storage methods are no-ops and the getters return 0 or null.
 */
package net.telvonix.platform.repo.sources.impl;

import java.util.List;

import net.telvonix.platform.repo.sources.IpDataSource;
import net.telvonix.platform.ui.entry.bean.AppIndexInfo;
import net.telvonix.provider.tools.network.AppStoreUtil;
import net.telvonix.provider.tools.webservice.WebServer;

import rx.Observable;

public class IpRemoteDataSource implements IpDataSource{

    @Override
    public void saveAppRegisterVersion(long version) {

    }

    @Override
    public long appRegisterVersion() {
        return 0;
    }

    @Override
    public void saveAllServers(List<WebServer> servers) {

    }

    @Override
    public List<WebServer> getAllServers() {
        return null;
    }

    @Override
    public void saveInUseServerName(String inUseServerName) {

    }

    @Override
    public String getInUseServerName() {
        return null;
    }

    @Override
    public Observable<AppIndexInfo> getAppIndexInfo() {
        // Unlike the home sources there is no filter here, so a failed request emits a single null
        // that subscribers must handle.
        return AppStoreUtil
                .getAppIndexInfo()
                .convert(AppIndexInfo.class)
                .asObservable()
                .onErrorReturn(throwable -> null);
    }

    @Override
    public void clear() {

    }
}
