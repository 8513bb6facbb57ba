/*
 * Owns the single RouteResultBeanDao of a session. The constructor clones the shared config for
 * that DAO, gives the clone an identity scope of the requested type, and registers the DAO for
 * RouteResultBean, so the session's generic calls reach it.
 */
package net.telvonix.speechrecognition.dao;

import java.util.Map;

import net.telvonix.speechrecognition.bean.RouteResultBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig routeResultBeanDaoConfig;

    private final RouteResultBeanDao routeResultBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from other sessions built from the
        // same config map.
        routeResultBeanDaoConfig = daoConfigMap.get(RouteResultBeanDao.class).clone();
        routeResultBeanDaoConfig.initIdentityScope(type);

        routeResultBeanDao = new RouteResultBeanDao(routeResultBeanDaoConfig, this);
        registerDao(RouteResultBean.class, routeResultBeanDao);
    }


    /**
     * Empties only the identity scope cache; rows in the database are untouched.
     */
    public void clear() {
        routeResultBeanDaoConfig.clearIdentityScope();
    }

    public RouteResultBeanDao getRouteResultBeanDao() {
        return routeResultBeanDao;
    }

}
