/*
 * Keeps one process-wide attachment store and forwards every AttachListOpt call to an
 * AttachListDB. That AttachListDB is built on first use from the Session context and user id. The
 * user id stays fixed after construction, so callers must call clear() when the session user
 * changes.
 */
package net.telvonix.platform.localDB;

import java.util.List;

import net.telvonix.platform.common.FileEntity;
import net.telvonix.platform.localDB.filelist.AttachListDB;
import net.telvonix.platform.localDB.filelist.AttachListOpt;
import net.telvonix.provider.tools.Session;

public class AttachListCache implements AttachListOpt
{
    private static AttachListCache attachListCache;
    private AttachListOpt attachListOpt;

    private AttachListCache() {
        attachListOpt = new AttachListDB(Session.getContext(), Session.getUserId());
    }

    public static synchronized AttachListCache getInstance() {
        if (attachListCache == null) {
            attachListCache = new AttachListCache();
        }
        return attachListCache;
    }

    @Override
    public void insertAttach(FileEntity fileEntity) {
        attachListOpt.insertAttach(fileEntity);
    }

    @Override
    public List<FileEntity> getAttachs(int type) {
        return attachListOpt.getAttachs(type);
    }

    @Override
    public void deleteAttachs(List<FileEntity> fileEntitys) {
        attachListOpt.deleteAttachs(fileEntitys);
    }

    public void clear() {
        // Only drops the static reference, so the next getInstance() builds a new store from the
        // current Session values.
        attachListCache = null;
    }
}
