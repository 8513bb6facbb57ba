/*
 * Session over the language store that builds one DAO per entity from the master's configs. Each
 * config is cloned before its identity scope is set, so sessions made with different
 * IdentityScopeType values do not share cached entities. The DAOs are registered by entity class
 * so that generic session calls find them. clear empties the three caches without touching the
 * database.
 */
package net.telvonix.platform.db;

import java.util.Map;

import net.telvonix.platform.entity.language.LanguageTime;
import net.telvonix.platform.entity.language.LanguageTranslate;
import net.telvonix.platform.entity.language.LanguageType;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig languageTypeDaoConfig;
    private final DaoConfig languageTranslateDaoConfig;
    private final DaoConfig languageTimeDaoConfig;

    private final LanguageTypeDao languageTypeDao;
    private final LanguageTranslateDao languageTranslateDao;
    private final LanguageTimeDao languageTimeDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // get returns null if LanguageTypeDao was never registered in DaoMaster, and clone then
        // throws NullPointerException.
        languageTypeDaoConfig = daoConfigMap.get(LanguageTypeDao.class).clone();
        languageTypeDaoConfig.initIdentityScope(type);

        languageTranslateDaoConfig = daoConfigMap.get(LanguageTranslateDao.class).clone();
        languageTranslateDaoConfig.initIdentityScope(type);

        languageTimeDaoConfig = daoConfigMap.get(LanguageTimeDao.class).clone();
        languageTimeDaoConfig.initIdentityScope(type);

        languageTypeDao = new LanguageTypeDao(languageTypeDaoConfig, this);
        languageTranslateDao = new LanguageTranslateDao(languageTranslateDaoConfig, this);
        languageTimeDao = new LanguageTimeDao(languageTimeDaoConfig, this);

        // Maps each entity class to its DAO, so generic session methods such as insert(entity)
        // reach the right table.
        registerDao(LanguageType.class, languageTypeDao);
        registerDao(LanguageTranslate.class, languageTranslateDao);
        registerDao(LanguageTime.class, languageTimeDao);
    }

    /**
     * After clear, entities loaded earlier are no longer served from the cache, so later loads
     * read fresh rows.
     */
    public void clear() {
        languageTypeDaoConfig.clearIdentityScope();
        languageTranslateDaoConfig.clearIdentityScope();
        languageTimeDaoConfig.clearIdentityScope();
    }

    public LanguageTypeDao getLanguageTypeDao() {
        return languageTypeDao;
    }

    public LanguageTranslateDao getLanguageTranslateDao() {
        return languageTranslateDao;
    }

    public LanguageTimeDao getLanguageTimeDao() {
        return languageTimeDao;
    }
}
