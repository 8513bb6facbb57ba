/*
 * Carries one recognition outcome, a boolean flag plus its list of route rows, and both fields
 * stay at their defaults (false and null) until the setters run.
 */
package net.telvonix.speechrecognition.bean;

import java.util.List;

public class RecognitionResultListBean {

    //得到的结果
    private boolean result;
    //路由结果集
    private List<RouteResultBean> routeResult;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public List<RouteResultBean> getRouteResult() {
        return routeResult;
    }

    public void setRouteResult(List<RouteResultBean> routeResult) {
        this.routeResult = routeResult;
    }
}
