/*
 * Holds the parsed result of a login call as plain serializable beans: a status code, message,
 * boolean result flag and web URL, plus a nested JwtBean that carries a key and a SessionInfoBean,
 * and an EmployeeDetailBean. The types hold data only and need no call order; every field is read
 * and written through its own getter and setter. SessionInfoBean and EmployeeDetailBean each offer
 * conver(), which builds a fresh LoginUser from their own fields. The two mappings fill
 * LoginUser's org name and count from different source fields.
 */
package net.telvonix.provider.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of a LoginResp walks every nested bean, so each nested class also implements
 * Serializable. Any List assigned to SessionInfoBean must be a serializable implementation, as
 * ArrayList is, or writing the object fails with NotSerializableException.
 */
public class LoginResp  implements Serializable{

    /**
     * The String and bean fields stay null until their setters run; nothing here checks them or
     * supplies defaults.
     */
    private String code;
    private String message;
    private JwtBean jwt;
    private String webUrl;
    private EmployeeDetailBean employeeDetail;
    /**
     * result is a primitive, so a response whose setResult is never called reports false from
     * isResult, not null.
     */
    private boolean  result;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String msg) {
        this.message = msg;
    }

    public JwtBean getJwt() {
        return jwt;
    }

    public void setJwt(JwtBean jwt) {
        this.jwt = jwt;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }


    public EmployeeDetailBean getEmployeeDetail() {
        return employeeDetail;
    }

    public void setEmployeeDetail(EmployeeDetailBean employeeDetail) {
        this.employeeDetail = employeeDetail;
    }

    /**
     * Pairs a key string with the session details. Both stay null until set.
     */
    public static class JwtBean  implements Serializable{

        private String key;
        private SessionInfoBean sessionInfo;


        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public SessionInfoBean getSessionInfo() {
            return sessionInfo;
        }

        public void setSessionInfo(SessionInfoBean sessionInfo) {
            this.sessionInfo = sessionInfo;
        }

        /**
         * Session-level user data. Its conver() turns it into a LoginUser; the list fields and
         * posList are only reachable through their getters.
         */
        public static class SessionInfoBean implements Serializable{
            private String usrId;
            private String sessionId;
            private String usrNam;
            private String posNam;
            private String orgNam;
            /**
             * orgCount and ownOrgCount are separate values; conver() copies ownOrgCount into
             * LoginUser's orgCount and never reads this field.
             */
            private int orgCount;
            private String langId;
            private String usrCode;
            private String userHeadSculpture;
            private String cstNam;
            private int ownOrgCount;
            private String orgNo;
            /**
             * The list getters return the stored reference itself, so a caller that mutates the
             * returned list changes this bean's state.
             */
            private List<String> ownOrgNoList;
            private List<String> orgNoList;
            private List<String> orgNameList;
            /**
             * As a primitive, isAdmin defaults to false when never set.
             */
            private boolean isAdmin;
            private List<PosListBean> posList;

            public String getSkin() {
                return skin;
            }

            public void setSkin(String skin) {
                this.skin = skin;
            }

            /**
             * Declared below its accessors, which Java permits for fields. It is still serialized
             * like the others and is not copied by conver().
             */
            private String skin;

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

            /**
             * The accessor pair isIsAdmin and setIsAdmin gives a JavaBeans property named isAdmin,
             * matching the field. Renaming the getter to isAdmin() would expose a property called
             * admin instead.
             */
            public boolean isIsAdmin() {
                return isAdmin;
            }

            public void setIsAdmin(boolean isAdmin) {
                this.isAdmin = isAdmin;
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

            public String getUserHeadSculpture() {
                return userHeadSculpture;
            }

            public void setUserHeadSculpture(String userHeadSculpture) {
                this.userHeadSculpture = userHeadSculpture;
            }

            public String getUsrCode() {
                return usrCode;
            }

            public void setUsrCode(String usrCode) {
                this.usrCode = usrCode;
            }




            public List<String> getOrgNoList() {
                return orgNoList;
            }

            public void setOrgNoList(List<String> orgNoList) {
                this.orgNoList = orgNoList;
            }



            public List<PosListBean> getPosList() {
                return posList;
            }

            public void setPosList(List<PosListBean> posList) {
                this.posList = posList;
            }

            public List<String> getOwnOrgNoList() {
                return ownOrgNoList;
            }

            public void setOwnOrgNoList(List<String> ownOrgNoList) {
                this.ownOrgNoList = ownOrgNoList;
            }

            public List<String> getOrgNameList() {
                return orgNameList;
            }

            public void setOrgNameList(List<String> orgNameList) {
                this.orgNameList = orgNameList;
            }

            /**
             * Builds a new LoginUser on each call, mapping usrId, usrNam, orgNo, orgNam, cstNam
             * and posNam to userId, userName, orgNo, orgName, deptName and position. It also
             * copies ownOrgCount, not orgCount, into orgCount; with ownOrgCount 3 and orgCount 5
             * the result gets 3. Null strings pass through as null. sessionId, langId, usrCode,
             * skin, isAdmin and the lists are not carried over.
             */
            public LoginUser conver() {
                LoginUser loginUser = new LoginUser();
                loginUser.setUserId(usrId);
                loginUser.setUserName(usrNam);
                loginUser.setOrgNo(orgNo);
                loginUser.setOrgName(orgNam);
                loginUser.setDeptName(cstNam);
                loginUser.setPosition(posNam);
                loginUser.setOrgCount(ownOrgCount);
                return loginUser;
            }

            /**
             * One entry of posList, holding its own orgNo, posNam and cstNam. These are separate
             * from the single values on the enclosing SessionInfoBean.
             */
            public static class PosListBean  implements Serializable{

                private String orgNo;
                private String posNam;
                private String cstNam;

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

                public String getCstNam() {
                    return cstNam;
                }

                public void setCstNam(String cstNam) {
                    this.cstNam = cstNam;
                }
            }


        }
    }



    /**
     * Employee record with more fields than SessionInfoBean. Its conver() is a second way to build
     * a LoginUser when this bean is the source.
     */
    public static class EmployeeDetailBean implements Serializable {

        private String regularFlg;
        private String address;
        private String domainUser;
        private String validState;
        /**
         * Both orgName and orgShortNam are kept; conver() uses only orgShortNam.
         */
        private String orgName;
        private String cstNo;
        private String sex;
        private String headSculpture;
        private String userName;
        private String orgNo;
        private String cstName;
        private String phone;
        private String posName;
        private String userId;
        private String posNo;
        private String orgShortNam;
        private String idCard;
        private String birthday;
        private String email;

        /**
         * Returns a new LoginUser with userId, userName, orgNo, deptName (from cstName) and
         * position (from posName). orgName comes from orgShortNam rather than orgName. Unlike
         * SessionInfoBean.conver() it never calls setOrgCount, so that value keeps whatever
         * LoginUser starts with. Fields such as phone, email, sex and idCard are not transferred.
         */
        public LoginUser conver(){
            LoginUser loginUser = new LoginUser();
            loginUser.setUserId(userId);
            loginUser.setUserName(userName);
            loginUser.setOrgNo(orgNo);
            loginUser.setOrgName(orgShortNam);
            loginUser.setDeptName(cstName);
            loginUser.setPosition(posName);
            return loginUser;
        }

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

        public String getOrgShortNam() {
            return orgShortNam;
        }

        public void setOrgShortNam(String orgShortNam) {
            this.orgShortNam = orgShortNam;
        }
    }
}
