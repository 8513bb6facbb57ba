/*
 * Declares the storage operations for route rows: read all, insert one or many, delete one and
 * delete all, which SpeechRecognitionDbOptImpl supplies through greenDAO.
 */
package net.telvonix.speechrecognition.dao;

import java.util.List;

import net.telvonix.speechrecognition.bean.RouteResultBean;

public interface SpeechRecognitionDbOpt {

    List<RouteResultBean> getRouteResults();

    /**
     * 插入一条数据
     */
    void insertRouteResult(RouteResultBean routeResultBean);

    void insertRouteResults(List<RouteResultBean> routeResultBeans);

    /**
     * 删除一条数据
     */
    void delete(RouteResultBean routeResultBean);

    /**
     * 删除全部数据
     */
    void clearAll();

}
