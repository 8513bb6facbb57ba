/*
 * Repository contract for server addresses: the app index info, the WebServer list, registering a
 * list with a pull flag and a last-modified time, and the server in use, saved by name.
 * RepoManager can clear it by scope.
 */
package net.telvonix.platform.repo.repos;

import java.util.List;

import net.telvonix.platform.repo.interval.DataClear;
import net.telvonix.platform.repo.interval.DataScope;
import net.telvonix.platform.ui.entry.bean.AppIndexInfo;
import net.telvonix.provider.tools.webservice.WebServer;

import rx.Observable;

/**
 * ServerRepository
 */
public interface IpRepository extends DataClear, DataScope {
    Observable<AppIndexInfo> getAppIndexInfo();

    List<WebServer> getAllServers();

    boolean appRegisterServers(boolean pull, long lastModified, List<WebServer> servers);

    WebServer getInUseServer();

    void saveInUseServerName(String name);
}
