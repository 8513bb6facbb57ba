package net.telvonix.platform.db;

import android.content.Context;

/**
 * Process-wide holder of the language store's greenDAO session. open runs once from
 * BaseApplication.onCreate; getDaoSession is null before that.
 */
public class GreenDaoManager {
    private static final String DB_NAME = "lk_language.db";
    private static final GreenDaoManager INSTANCE = new GreenDaoManager();
    private DaoSession daoSession;

    private GreenDaoManager() {
    }

    public static GreenDaoManager instance() {
        return INSTANCE;
    }

    /**
     * The dictionary can always be downloaded again, so a schema change simply recreates the tables
     * (DevOpenHelper). A second call keeps the open session.
     */
    public synchronized void open(Context context) {
        if (daoSession == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), DB_NAME);
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
