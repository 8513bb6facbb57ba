/*
 * Keeps one process-wide database session, created lazily through a holder class and bound to a
 * file named from Session.getUserId() and Session.getOrgNo(). init must run before getDaoSession
 * returns anything but null. close releases the helper and clears cached entities, so a later init
 * can open another file.
 */
package net.telvonix.speechrecognition.dao;

import android.content.Context;

import net.telvonix.provider.tools.Session;

public class DaoManager {

    private DaoMaster.OpenHelper openHelper;
    private DaoSession daoSession;

    private static class DaoManagerHolder {
        private final static DaoManager instance = new DaoManager();
    }

    private DaoManager() {
    }

    public static DaoManager getInstance() {
        return DaoManagerHolder.instance;
    }

    public void init(Context context) {
        // Example: user id 7 and org 100 give the file name speech_7_100, so each user and org
        // pair gets separate data.
        String dbName = "speech_" + Session.getUserId() + "_" + Session.getOrgNo();
        openHelper = new DaoMaster.DevOpenHelper(context, dbName);
        daoSession = new DaoMaster(openHelper.getWritableDb()).newSession();
    }

    public void close() {
        if (null != openHelper) {
            openHelper.close();
            openHelper = null;
        }
        if (null != daoSession) {
            daoSession.clear();
            daoSession = null;
        }
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
