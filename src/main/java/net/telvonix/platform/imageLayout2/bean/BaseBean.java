/*
 * Works out the extension and image status from the file name and leaves the name and url to
 * subclasses. An extension lookup that throws is treated as an empty extension.
 */
package net.telvonix.platform.imageLayout2.bean;

import net.telvonix.provider.tools.storage.FileExtUtil;

public abstract class BaseBean implements IBean {
    @Override
    public String getExt() {
        try {
            return FileExtUtil.getExt(getFileName());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public boolean isImage() {
        return FileExtUtil.isCanCompressPhotoFileExt(getExt());
    }


}
