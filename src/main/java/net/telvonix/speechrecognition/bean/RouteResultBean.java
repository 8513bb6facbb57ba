/*
 * Holds one route row: the nine columns that RouteResultBeanDao stores and reads back, plus
 * weightSum, iconBack and iconSht, which exist only in memory. The DAO builds instances through
 * the nine-argument constructor when it reads a cursor, and through setters when it refreshes an
 * existing object. The id stays null until an insert assigns the row id.
 */
package net.telvonix.speechrecognition.bean;

public class RouteResultBean {

    //主键id
    private Long id;
    //路由类型
    private String routeTyp;
    //对象名称
    private String objectKeyword;
    //当前状态号
    private String stateNo;
    //操作路线
    private String operateRoute;
    //程序ID
    private String pgmId;
    //待定参数
    private String params;
    //节点
    private String nodeNo;
    //操作描述内容
    private String operateDsc;

    //权重
    private int weightSum;
    //后台路由对应的后退按钮
    private String iconBack;
    //后台路由对应的缩回按钮
    private String iconSht;

    /**
     * Sets the nine persisted columns in table order; weightSum stays 0 and both icon fields stay
     * null, because no column feeds them.
     */
    public RouteResultBean(Long id, String routeTyp, String objectKeyword,
                           String stateNo, String operateRoute, String pgmId, String params,
                           String nodeNo, String operateDsc) {
        this.id = id;
        this.routeTyp = routeTyp;
        this.objectKeyword = objectKeyword;
        this.stateNo = stateNo;
        this.operateRoute = operateRoute;
        this.pgmId = pgmId;
        this.params = params;
        this.nodeNo = nodeNo;
        this.operateDsc = operateDsc;
    }

    /**
     * Leaves every field at its default, so id is null and the DAO treats the object as having no
     * key until an id is set or an insert fills it.
     */
    public RouteResultBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRouteTyp() {
        return this.routeTyp;
    }

    public void setRouteTyp(String routeTyp) {
        this.routeTyp = routeTyp;
    }

    public String getObjectKeyword() {
        return this.objectKeyword;
    }

    public void setObjectKeyword(String objectKeyword) {
        this.objectKeyword = objectKeyword;
    }

    /**
     * weightSum has no column, so its value is lost whenever a row is reloaded from the database.
     */
    public int getWeightSum() {
        return this.weightSum;
    }

    public void setWeightSum(int weightSum) {
        this.weightSum = weightSum;
    }

    public String getStateNo() {
        return this.stateNo;
    }

    public void setStateNo(String stateNo) {
        this.stateNo = stateNo;
    }

    public String getIconBack() {
        return this.iconBack;
    }

    public void setIconBack(String iconBack) {
        this.iconBack = iconBack;
    }

    public String getIconSht() {
        return this.iconSht;
    }

    public void setIconSht(String iconSht) {
        this.iconSht = iconSht;
    }

    public String getOperateRoute() {
        return this.operateRoute;
    }

    public void setOperateRoute(String operateRoute) {
        this.operateRoute = operateRoute;
    }

    public String getPgmId() {
        return this.pgmId;
    }

    public void setPgmId(String pgmId) {
        this.pgmId = pgmId;
    }

    public String getParams() {
        return this.params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getOperateDsc() {
        return this.operateDsc;
    }

    public void setOperateDsc(String operateDsc) {
        this.operateDsc = operateDsc;
    }

    public String getNodeNo() {
        return this.nodeNo;
    }

    public void setNodeNo(String nodeNo) {
        this.nodeNo = nodeNo;
    }
}
