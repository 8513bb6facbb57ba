package net.telvonix.platform.imageLayout2.bean;

import java.io.File;

/**
 * A picked file still on the device. uuid is set once the file is uploaded.
 */
public class LocalFileBean extends BaseBean {
    private final String localFilePath;
    private String uuid;

    public LocalFileBean(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    @Override
    public String getFileName() {
        return new File(localFilePath).getName();
    }

    @Override
    public String getGlideUrl() {
        return localFilePath;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
