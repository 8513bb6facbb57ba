/*
 * Holds the user information returned at login: the default organisation number and label, plus
 * nested base-setting and employee-detail beans that are plain getter and setter holders. conver
 * flattens part of this into a LoginUser. User id, name, department and position come from
 * employeeDetail, the organisation number and name come from the top-level default fields, and the
 * organisation count comes from the caller. BaseSettingBean is carried along but never read by
 * conver. Both nested classes are static, so each can be built without an Info instance.
 */
package net.telvonix.login.bean;

import net.telvonix.provider.bean.LoginUser;

public class Info {
    /**
     * Copied into LoginUser as the organisation name by conver.
     */
    private String defaultOrgLabel;

    /**
     * conver uses this, not employeeDetail.orgNo, as the LoginUser organisation number.
     */
    private String defaultOrgNo;

    /**
     * Not read anywhere in this class beyond its accessors.
     */
    private BaseSettingBean baseSetting;

    /**
     * Must be non-null before conver is called, since conver dereferences it directly.
     */
    private EmployeeDetailBean employeeDetail;

    public String getDefaultOrgLabel() {
        return defaultOrgLabel;
    }

    public void setDefaultOrgLabel(String defaultOrgLabel) {
        this.defaultOrgLabel = defaultOrgLabel;
    }

    public BaseSettingBean getBaseSetting() {
        return baseSetting;
    }

    public void setBaseSetting(BaseSettingBean baseSetting) {
        this.baseSetting = baseSetting;
    }

    public EmployeeDetailBean getEmployeeDetail() {
        return employeeDetail;
    }

    public void setEmployeeDetail(EmployeeDetailBean employeeDetail) {
        this.employeeDetail = employeeDetail;
    }

    public String getDefaultOrgNo() {
        return defaultOrgNo;
    }

    public void setDefaultOrgNo(String defaultOrgNo) {
        this.defaultOrgNo = defaultOrgNo;
    }

    /**
     * Builds a new LoginUser on each call and does not modify this Info. orgCount is stored
     * unchanged; for example, conver(3) gives a user whose org count is 3, whatever this response
     * contains.
     */
    public LoginUser conver(int orgCount) {
        LoginUser loginUser = new LoginUser();
        // The private fields of the nested bean are read directly, which Java allows from the
        // enclosing class. A null employeeDetail throws NullPointerException here, before anything
        // is returned.
        loginUser.setUserId(employeeDetail.userId);
        loginUser.setUserName(employeeDetail.userName);
        // Organisation number and name come from the top-level defaults, so they can differ from
        // employeeDetail.orgNo and orgName.
        loginUser.setOrgNo(defaultOrgNo);
        loginUser.setOrgName(defaultOrgLabel);
        // cstName is used as the department name and posName as the position; posNo and cstNo are
        // not copied.
        loginUser.setDeptName(employeeDetail.cstName);
        loginUser.setPosition(employeeDetail.posName);
        loginUser.setOrgCount(orgCount);
        return loginUser;
    }

    /**
     * Per-user display and portal preferences kept as received. Numeric-looking values such as
     * gridPageSize, fontSize and flowLayoutCols stay strings, and nothing here parses them.
     */
    public static class BaseSettingBean {
        private String portalType;
        private String portalConfig;
        private boolean gridStripRows;
        private String labelLayout;
        private String flowLayoutCols;
        private String skinId;
        private String pwdLevel;
        /**
         * Separate from employeeDetail.userId, which is the one conver copies into LoginUser.
         */
        private String userId;
        private boolean showBpmInfoFlg;
        /**
         * Separate from Info.defaultOrgNo; no code here compares or reconciles the two.
         */
        private String orgNo;
        private String todoFirstPageFlg;
        private String gridPageSize;
        private String fontSize;
        private String menuType;
        private String langId;
        /**
         * Defaults to false when the response leaves it out.
         */
        private boolean tourial;

        public String getPortalType() {
            return portalType;
        }

        public void setPortalType(String portalType) {
            this.portalType = portalType;
        }

        public String getPortalConfig() {
            return portalConfig;
        }

        public void setPortalConfig(String portalConfig) {
            this.portalConfig = portalConfig;
        }

        public boolean isGridStripRows() {
            return gridStripRows;
        }

        public void setGridStripRows(boolean gridStripRows) {
            this.gridStripRows = gridStripRows;
        }

        public String getLabelLayout() {
            return labelLayout;
        }

        public void setLabelLayout(String labelLayout) {
            this.labelLayout = labelLayout;
        }

        public String getFlowLayoutCols() {
            return flowLayoutCols;
        }

        public void setFlowLayoutCols(String flowLayoutCols) {
            this.flowLayoutCols = flowLayoutCols;
        }

        public String getSkinId() {
            return skinId;
        }

        public void setSkinId(String skinId) {
            this.skinId = skinId;
        }

        public String getPwdLevel() {
            return pwdLevel;
        }

        public void setPwdLevel(String pwdLevel) {
            this.pwdLevel = pwdLevel;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public boolean isShowBpmInfoFlg() {
            return showBpmInfoFlg;
        }

        public void setShowBpmInfoFlg(boolean showBpmInfoFlg) {
            this.showBpmInfoFlg = showBpmInfoFlg;
        }

        public String getOrgNo() {
            return orgNo;
        }

        public void setOrgNo(String orgNo) {
            this.orgNo = orgNo;
        }

        public String getTodoFirstPageFlg() {
            return todoFirstPageFlg;
        }

        public void setTodoFirstPageFlg(String todoFirstPageFlg) {
            this.todoFirstPageFlg = todoFirstPageFlg;
        }

        public String getGridPageSize() {
            return gridPageSize;
        }

        public void setGridPageSize(String gridPageSize) {
            this.gridPageSize = gridPageSize;
        }

        public String getFontSize() {
            return fontSize;
        }

        public void setFontSize(String fontSize) {
            this.fontSize = fontSize;
        }

        public String getMenuType() {
            return menuType;
        }

        public void setMenuType(String menuType) {
            this.menuType = menuType;
        }

        public String getLangId() {
            return langId;
        }

        public void setLangId(String langId) {
            this.langId = langId;
        }

        public boolean isTourial() {
            return tourial;
        }

        public void setTourial(boolean tourial) {
            this.tourial = tourial;
        }
    }

    /**
     * Employee profile data in which every field is a String. conver reads only userId, userName,
     * cstName and posName; the rest are exposed through getters alone.
     */
    public static class EmployeeDetailBean {
        /**
         * Held as a raw string; no date parsing or format check happens here.
         */
        private String birthday;
        private String cstName;
        private String posName;
        private String address;
        private String orgName;
        private String sex;
        private String posNo;
        private String cstNo;
        private String userName;
        private String userId;
        private String headSculpture;
        /**
         * Not used for LoginUser.orgNo, which comes from Info.defaultOrgNo.
         */
        private String orgNo;
        /**
         * Kept as text; this class attaches no meaning to its values.
         */
        private String validState;
        private String phone;
        private String regularFlg;
        private String email;

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getCstName() {
            return cstName;
        }

        public void setCstName(String cstName) {
            this.cstName = cstName;
        }

        public String getPosName() {
            return posName;
        }

        public void setPosName(String posName) {
            this.posName = posName;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getOrgName() {
            return orgName;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getPosNo() {
            return posNo;
        }

        public void setPosNo(String posNo) {
            this.posNo = posNo;
        }

        public String getCstNo() {
            return cstNo;
        }

        public void setCstNo(String cstNo) {
            this.cstNo = cstNo;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getHeadSculpture() {
            return headSculpture;
        }

        public void setHeadSculpture(String headSculpture) {
            this.headSculpture = headSculpture;
        }

        public String getOrgNo() {
            return orgNo;
        }

        public void setOrgNo(String orgNo) {
            this.orgNo = orgNo;
        }

        public String getValidState() {
            return validState;
        }

        public void setValidState(String validState) {
            this.validState = validState;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getRegularFlg() {
            return regularFlg;
        }

        public void setRegularFlg(String regularFlg) {
            this.regularFlg = regularFlg;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }
    }
}
