/*
 * Contract for app index info plus server registration data: the registered version, the full
 * server list and the name of the server in use. All of these are read and written synchronously
 * except index info.
 */
package net.telvonix.platform.repo.sources;

import java.util.List;

import net.telvonix.platform.repo.interval.DataClear;
import net.telvonix.platform.ui.entry.bean.AppIndexInfo;
import net.telvonix.provider.tools.webservice.WebServer;

import rx.Observable;

public interface IpDataSource extends DataClear{

    Observable<AppIndexInfo> getAppIndexInfo();

    void saveAppRegisterVersion(long version);

    long appRegisterVersion();

    void saveAllServers(List<WebServer> servers);

    List<WebServer> getAllServers();

    void saveInUseServerName(String inUseServerName);

    String getInUseServerName();

}
