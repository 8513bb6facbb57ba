/*
 * Forwards each storage operation to the RouteResultBeanDao of the DaoSession passed in, so that
 * session must already be open, for example from DaoManager after init.
 */
package net.telvonix.speechrecognition.dao;

import java.util.List;

import net.telvonix.speechrecognition.bean.RouteResultBean;

public class SpeechRecognitionDbOptImpl implements SpeechRecognitionDbOpt {

    DaoSession daoSession;
    RouteResultBeanDao routeResultBeanDao;

    public SpeechRecognitionDbOptImpl(DaoSession session) {
        daoSession = session;
        routeResultBeanDao = daoSession.getRouteResultBeanDao();
    }

    @Override
    public List<RouteResultBean> getRouteResults() {
        return routeResultBeanDao.loadAll();
    }

    @Override
    public void insertRouteResult(RouteResultBean routeResultBean) {
        // Insert-or-replace means a row whose id, stateNo or operateDsc clashes with an existing
        // row replaces that row instead of failing.
        routeResultBeanDao.insertOrReplace(routeResultBean);
    }

    @Override
    public void insertRouteResults(List<RouteResultBean> routeResultBeans) {
        // Runs the whole batch in one transaction, so a failure leaves none of it written.
        routeResultBeanDao.insertOrReplaceInTx(routeResultBeans);
    }

    @Override
    public void delete(RouteResultBean routeResultBean) {
        routeResultBeanDao.delete(routeResultBean);
    }

    @Override
    public void clearAll() {
        routeResultBeanDao.deleteAll();
    }

}
