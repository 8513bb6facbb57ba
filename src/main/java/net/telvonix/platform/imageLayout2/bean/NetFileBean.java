/*
 * Presents a server-side FileEntity as a bean. The name comes from its filename field, and the
 * load url is built from its fileno through NetFileUtil. Extension and image status come from
 * BaseBean using that name.
 */
package net.telvonix.platform.imageLayout2.bean;

import net.telvonix.platform.common.FileEntity;
import net.telvonix.platform.netfile.NetFileUtil;

public class NetFileBean extends BaseBean {

    public NetFileBean(FileEntity netFile) {
        this.netFileEntiry = netFile;
    }

    private FileEntity netFileEntiry;

    @Override
    public String getFileName() {
        return netFileEntiry.filename;
    }
    @Override
    public String getGlideUrl() {
        return NetFileUtil.getUrlForBreakpointDownload(netFileEntiry.fileno);
    }

    public FileEntity getNetFileEntiry() {
        return netFileEntiry;
    }

    public void setNetFileEntiry(FileEntity netFileEntiry) {
        this.netFileEntiry = netFileEntiry;
    }
}
