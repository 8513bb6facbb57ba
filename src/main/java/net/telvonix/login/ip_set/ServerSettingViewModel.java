/*
 * Feeds the server settings screen the stored server list and passes edited servers back to the IP
 * repository. The list is read once, in the constructor, and published through webServersLiveData;
 * saving goes straight to the repository without updating that LiveData.
 */
package net.telvonix.login.ip_set;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import net.telvonix.platform.repo.RepoManager;
import net.telvonix.platform.repo.repos.IpRepository;
import net.telvonix.provider.tools.webservice.WebServer;

public class ServerSettingViewModel extends ViewModel {
    public MutableLiveData<List<WebServer>> webServersLiveData = new MutableLiveData<>();
    private IpRepository ipRepository;

    public ServerSettingViewModel(RepoManager repoManager) {
        ipRepository = repoManager.ipRepository;
        webServersLiveData.setValue(ipRepository.getAllServers());
    }

    public void appRegisterServers(long version, List<WebServer> servers) {
        ipRepository.appRegisterServers(true, version, servers);
    }


}
