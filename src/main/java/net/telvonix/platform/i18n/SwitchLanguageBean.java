/*
 * Holds the outcome of a language switch as a tree of serializable data holders: a success flag,
 * per-locale message update times, session details under the jwt node, and an employee profile.
 * Every class here only stores and returns values through getter and setter pairs, and none
 * computes or validates anything. The nested classes are static, so each can be built on its own
 * and attached to its parent with a setter. Fields not yet set read as null for objects, false for
 * booleans and 0 for ints.
 */
package net.telvonix.platform.i18n;

import java.io.Serializable;
import java.util.List;

/**
 * Root of the tree. Java serialization can write the whole graph only if every nested value is
 * serializable too, which includes the runtime List implementations and their elements.
 */
public class SwitchLanguageBean implements Serializable {

    /**
     * False until setResult is called. Nothing here ties this flag to whether the other fields are
     * filled in.
     */
    private boolean result;
    private I18nMsgUpdateTimeBean i18nMsgUpdateTime;
    private JwtBean jwt;
    private EmployeeDetailBean employeeDetail;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    /**
     * Returns the stored reference itself, not a copy. Changes made to the returned object show up
     * in this bean, and the same holds for every object and list getter in this tree.
     */
    public I18nMsgUpdateTimeBean getI18nMsgUpdateTime() {
        return i18nMsgUpdateTime;
    }

    public void setI18nMsgUpdateTime(I18nMsgUpdateTimeBean i18nMsgUpdateTime) {
        this.i18nMsgUpdateTime = i18nMsgUpdateTime;
    }

    public JwtBean getJwt() {
        return jwt;
    }

    public void setJwt(JwtBean jwt) {
        this.jwt = jwt;
    }

    public EmployeeDetailBean getEmployeeDetail() {
        return employeeDetail;
    }

    public void setEmployeeDetail(EmployeeDetailBean employeeDetail) {
        this.employeeDetail = employeeDetail;
    }

    /**
     * Keeps one update time per locale, with a field only for en_US. The value is kept as the text
     * it was given, with no parsing or format check.
     */
    public static class I18nMsgUpdateTimeBean implements Serializable{
        private String en_US;

        public String getEn_US() {
            return en_US;
        }

        public void setEn_US(String en_US) {
            this.en_US = en_US;
        }
    }

    /**
     * Adds one more level above the session details. getSessionInfo returns null until
     * setSessionInfo is called, so callers must check it before reading any session field.
     */
    public static class JwtBean implements Serializable{
        private SessionInfoBean sessionInfo;

        public SessionInfoBean getSessionInfo() {
            return sessionInfo;
        }

        public void setSessionInfo(SessionInfoBean sessionInfo) {
            this.sessionInfo = sessionInfo;
        }

        /**
         * Session details. Every field is independent, and a setter replaces only its own value.
         */
        public static class SessionInfoBean implements Serializable{
            private String usrId;
            private String usrCode;
            private String usrNam;
            private String langId;
            private String skin;
            private String sessionId;
            /**
             * The field is named isAdmin, but its accessors are isAdmin() and setAdmin().
             * JavaBeans introspection therefore sees a boolean property named admin, not isAdmin.
             */
            private boolean isAdmin;
            private String cstNam;
            /**
             * ownOrgCount and orgCount are stored apart from ownOrgNoList and orgNoList. Nothing
             * here makes a count equal the size of its list, so the two can disagree.
             */
            private int ownOrgCount;
            private String orgNo;
            private String posNam;
            private String orgNam;
            private int orgCount;

            /**
             * These lists are declared List<?>, so their elements come back as Object and the
             * setters accept a list of any element type. Only posList has a typed element,
             * PosListBean.
             */
            private List<?> orgNoList;
            private List<PosListBean> posList;
            private List<?> adminOrgNos;
            private List<?> ownOrgNoList;
            private List<?> orgNameList;

            public String getSkin() {
                return skin;
            }

            public void setSkin(String skin) {
                this.skin = skin;
            }

            public String getUsrId() {
                return usrId;
            }

            public void setUsrId(String usrId) {
                this.usrId = usrId;
            }

            public String getSessionId() {
                return sessionId;
            }

            public void setSessionId(String sessionId) {
                this.sessionId = sessionId;
            }

            public boolean isAdmin() {
                return isAdmin;
            }

            public void setAdmin(boolean admin) {
                isAdmin = admin;
            }

            public String getCstNam() {
                return cstNam;
            }

            public void setCstNam(String cstNam) {
                this.cstNam = cstNam;
            }

            public int getOwnOrgCount() {
                return ownOrgCount;
            }

            public void setOwnOrgCount(int ownOrgCount) {
                this.ownOrgCount = ownOrgCount;
            }

            public String getOrgNo() {
                return orgNo;
            }

            public void setOrgNo(String orgNo) {
                this.orgNo = orgNo;
            }

            public String getUsrNam() {
                return usrNam;
            }

            public void setUsrNam(String usrNam) {
                this.usrNam = usrNam;
            }

            public String getPosNam() {
                return posNam;
            }

            public void setPosNam(String posNam) {
                this.posNam = posNam;
            }

            public String getOrgNam() {
                return orgNam;
            }

            public void setOrgNam(String orgNam) {
                this.orgNam = orgNam;
            }

            public int getOrgCount() {
                return orgCount;
            }

            public void setOrgCount(int orgCount) {
                this.orgCount = orgCount;
            }

            public String getLangId() {
                return langId;
            }

            public void setLangId(String langId) {
                this.langId = langId;
            }

            public String getUsrCode() {
                return usrCode;
            }

            public void setUsrCode(String usrCode) {
                this.usrCode = usrCode;
            }

            public List<?> getOrgNoList() {
                return orgNoList;
            }

            /**
             * Stores the caller's list reference as is. Later changes the caller makes to that
             * list show through getOrgNoList, and passing null makes the getter return null.
             */
            public void setOrgNoList(List<?> orgNoList) {
                this.orgNoList = orgNoList;
            }

            public List<PosListBean> getPosList() {
                return posList;
            }

            public void setPosList(List<PosListBean> posList) {
                this.posList = posList;
            }

            public List<?> getAdminOrgNos() {
                return adminOrgNos;
            }

            public void setAdminOrgNos(List<?> adminOrgNos) {
                this.adminOrgNos = adminOrgNos;
            }

            public List<?> getOwnOrgNoList() {
                return ownOrgNoList;
            }

            public void setOwnOrgNoList(List<?> ownOrgNoList) {
                this.ownOrgNoList = ownOrgNoList;
            }

            public List<?> getOrgNameList() {
                return orgNameList;
            }

            public void setOrgNameList(List<?> orgNameList) {
                this.orgNameList = orgNameList;
            }

            /**
             * One entry of posList, with its own customer name, org number and position name.
             * These are separate from the single cstNam, orgNo and posNam fields of the enclosing
             * session bean, and nothing keeps the two in step.
             */
            public static class PosListBean implements Serializable{
                private String cstNam;
                private String orgNo;
                private String posNam;

                public String getCstNam() {
                    return cstNam;
                }

                public void setCstNam(String cstNam) {
                    this.cstNam = cstNam;
                }

                public String getOrgNo() {
                    return orgNo;
                }

                public void setOrgNo(String orgNo) {
                    this.orgNo = orgNo;
                }

                public String getPosNam() {
                    return posNam;
                }

                public void setPosNam(String posNam) {
                    this.posNam = posNam;
                }
            }
        }
    }

    /**
     * Flat employee profile in which every field, birthday included, is a String stored as given.
     * Dates, states and flags are never parsed here, so any format check is up to the code that
     * reads them.
     */
    public static class EmployeeDetailBean implements Serializable{
        private String empNo;
        private String idCard;
        private String sex;
        private String birthday;
        private String cstName;
        private String posNo;
        private String posName;
        private String orgShortNam;
        private String orgNo;
        private String domainUser;
        private String cstNo;
        private String address;
        private String phone;
        private String email;
        private String validState;
        private String regularFlg;
        private String orgName;
        private String userId;
        private String userName;
        private String headSculpture;

        /**
         * The accessors are not in field order. Each pair touches only its own field, so the order
         * has no effect.
         */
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

        public String getIdCard() {
            return idCard;
        }

        public void setIdCard(String idCard) {
            this.idCard = idCard;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getEmpNo() {
            return empNo;
        }

        public void setEmpNo(String empNo) {
            this.empNo = empNo;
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

        public String getDomainUser() {
            return domainUser;
        }

        public void setDomainUser(String domainUser) {
            this.domainUser = domainUser;
        }

        public String getOrgNo() {
            return orgNo;
        }

        public void setOrgNo(String orgNo) {
            this.orgNo = orgNo;
        }

        public String getOrgShortNam() {
            return orgShortNam;
        }

        public void setOrgShortNam(String orgShortNam) {
            this.orgShortNam = orgShortNam;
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
