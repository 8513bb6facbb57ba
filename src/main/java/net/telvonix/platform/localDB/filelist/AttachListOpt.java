/*
 * Contract for attachment record storage. AttachListDB implements it, and so does AttachListCache,
 * which forwards each call to an AttachListDB.
 */
package net.telvonix.platform.localDB.filelist;

import java.util.List;

import net.telvonix.platform.common.FileEntity;

public interface AttachListOpt
{
    /**
     * 删除FileEntitys
     *
     * @param fileEntitys
     */
    public void deleteAttachs(List<FileEntity> fileEntitys);

    /**
     * 按类型查询出FileEntitys
     *
     * @return
     */
    public List<FileEntity> getAttachs(int type);

    /**
     * 插入一个文件实体到数据库
     *
     * @param fileEntity
     */
    public void insertAttach(FileEntity fileEntity);
}
