/*
 * Holds a page title plus an AttachBean that groups the strings describing an attachment field:
 * field name, count, show flag, key value, program and table. Only getters and setters, no logic
 * of its own.
 */
package net.telvonix.platform.common;

public class NavigationResp {

    private String title;
    private AttachBean attach;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public AttachBean getAttach() {
        return attach;
    }

    public void setAttach(AttachBean attach) {
        this.attach = attach;
    }

    public static class AttachBean {

        private String fieldName;
        /**
         * attachNum is kept as a string, so callers must parse it before doing any arithmetic.
         */
        private String attachNum;
        private String show;
        private String pkValue;
        private String programId;
        private String tableName;

        public String getFieldName() {
            return fieldName;
        }

        public void setFieldName(String fieldName) {
            this.fieldName = fieldName;
        }

        public String getAttachNum() {
            return attachNum;
        }

        public void setAttachNum(String attachNum) {
            this.attachNum = attachNum;
        }

        /**
         * Despite the is prefix, this returns the raw show string, not a boolean, and callers
         * compare the text themselves.
         */
        public String isShow() {
            return show;
        }

        public void setShow(String show) {
            this.show = show;
        }

        public String getPkValue() {
            return pkValue;
        }

        public void setPkValue(String pkValue) {
            this.pkValue = pkValue;
        }

        public String getProgramId() {
            return programId;
        }

        public void setProgramId(String programId) {
            this.programId = programId;
        }

        public String getTableName() {
            return tableName;
        }

        public void setTableName(String tableName) {
            this.tableName = tableName;
        }
    }
}
