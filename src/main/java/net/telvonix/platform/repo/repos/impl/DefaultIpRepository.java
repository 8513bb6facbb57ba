/*
 * Keeps the list of registered web servers and tracks which one is in use. Index info comes from
 * the local source when PlatformService reports the inner network, and from the remote source
 * otherwise. The server list, its version and the chosen server name all live in the local source.
 * getInUseServer caches its lookup in inUseServer. appRegisterServers, saveInUseServerName and
 * clear each reset that cache, so the next lookup reads the stored list and name again.
 */
package net.telvonix.platform.repo.repos.impl;

import java.util.List;

import net.telvonix.platform.repo.repos.IpRepository;
import net.telvonix.platform.repo.sources.IpDataSource;
import net.telvonix.platform.repo.sources.impl.IpLocalDataSource;
import net.telvonix.platform.repo.sources.impl.IpRemoteDataSource;
import net.telvonix.platform.ui.entry.bean.AppIndexInfo;
import net.telvonix.platform.utils.PlatformService;
import net.telvonix.provider.tools.webservice.WebServer;

import rx.Observable;

/**
 * 服务配置仓库
 */

public class DefaultIpRepository implements IpRepository {
    private IpDataSource localIpDataSource;
    private IpDataSource remoteIpDataSource;

    /**
     * Holds the result of _getInUseServer; null means it has not been looked up since the last
     * reset.
     */
    private WebServer inUseServer;

    public DefaultIpRepository() {
        this(new IpLocalDataSource(), new IpRemoteDataSource());
    }

    public DefaultIpRepository(IpDataSource localIpDataSource, IpDataSource remoteIpDataSource) {
        this.localIpDataSource = localIpDataSource;
        this.remoteIpDataSource = remoteIpDataSource;
    }

    @Override
    public Observable<AppIndexInfo> getAppIndexInfo() {
        return (PlatformService.instance().isInnerNet() ? localIpDataSource : remoteIpDataSource).getAppIndexInfo();
    }

    @Override
    public boolean appRegisterServers(boolean yet, long version, List<WebServer> servers) {
        // The cache is reset before the checks, so it is cleared even when the call returns false.
        inUseServer = null;
        long curVersion = localIpDataSource.appRegisterVersion();
        // A list is stored only when yet is true, the list is non-empty and its version is newer.
        // For example, with stored version 3, an incoming version of 3 or 2 is rejected, while
        // version 4 with two servers is saved.
        if (!yet || curVersion >= version || servers == null || servers.size() == 0) {
            return false;
        }
        // The servers are written before the version number.
        localIpDataSource.saveAllServers(servers);
        localIpDataSource.saveAppRegisterVersion(version);

        return true;
    }

    @Override
    public List<WebServer> getAllServers() {
        return localIpDataSource.getAllServers();
    }

    @Override
    public void saveInUseServerName(String serverName) {
        inUseServer = null;
        localIpDataSource.saveInUseServerName(serverName);
    }

    @Override
    public WebServer getInUseServer() {
        if (inUseServer == null) {
            inUseServer = _getInUseServer();
        }
        return inUseServer;
    }

    @Override
    public void clear() {
        inUseServer = null;
        localIpDataSource.clear();
    }

    @Override
    public String getScope() {
        return "install";
    }

    // 从列表中返回使用的服务
    private WebServer _getInUseServer() {
        List<WebServer> servers = getAllServers();
        if (servers == null || servers.size() == 0) {
            // A missing or empty stored list is thrown as a RuntimeException rather than returned
            // as null.
            throw new RuntimeException("register service list must have one");
        }
        String name = localIpDataSource.getInUseServerName();
        // When no name is saved, or the saved name is not in the list, the first server is used.
        if (name == null) {
            return servers.get(0);
        }
        // indexOf finds the match through WebServer.equals, so the lookup depends on how that
        // method compares this name-only instance.
        WebServer sign = new WebServer(name);
        int idx = servers.indexOf(sign);
        if (idx > -1) {
            return servers.get(idx);
        }
        return servers.get(0);
    }
}
