/*
 * Holds a startType string and a list of ModelListBean entries. Each entry adapts itself to
 * AbsWrapper.AbsData, so it can go anywhere that type is expected. As that type it gives its short
 * name as the title, its number as the id and itself as the object.
 */
package net.telvonix.approval.card.beans;

import java.util.List;

import net.telvonix.widget.popupwindow.newly.AbsWrapper;

public class MultiFlowResp {
    /**
     * Five public string constants sit beside startType; nothing in this class reads them or
     * checks startType against them.
     */
    public static final String ERR = "ERR";
    public static final String NORIGHT = "NORIGHT";
    public static final String NOAPPID = "NOAPPID";
    public static final String ONECOUNT = "ONECOUNT";
    public static final String MORECOUNT = "MORECOUNT";

    /**
     * Both fields stay null until set; getModelList returns the stored list itself, so changes
     * made through it affect this response.
     */
    private String startType;
    private List<ModelListBean> modelList;

    public String getStartType() {
        return startType;
    }

    public void setStartType(String startType) {
        this.startType = startType;
    }

    public List<ModelListBean> getModelList() {
        return modelList;
    }

    public void setModelList(List<ModelListBean> modelList) {
        this.modelList = modelList;
    }

    /**
     * Each accessor repeats its field name as written, upper case and underscores included.
     */
    public static class ModelListBean extends AbsWrapper.AbsData {

        private String mdlTypNo;
        private String mdlTypSht;
        private String MDLTYP_DSC;
        private String MODLEVER_ID;
        private String WFAPP_ID;
        private String DICTTBLID;
        private String ORG_NO;
        private String PROGID;
        private String STARTWF_VALUE;
        /**
         * Declared with a wildcard, so the element type is not fixed here and elements are read as
         * Object.
         */
        private List<?> MODELVERLIST;

        public String getMdlTypNo() {
            return mdlTypNo;
        }

        public void setMdlTypNo(String mdlTypNo) {
            this.mdlTypNo = mdlTypNo;
        }

        public String getMdlTypSht() {
            return mdlTypSht;
        }

        public void setMdlTypSht(String mdlTypSht) {
            this.mdlTypSht = mdlTypSht;
        }

        public String getMDLTYP_DSC() {
            return MDLTYP_DSC;
        }

        public void setMDLTYP_DSC(String MDLTYP_DSC) {
            this.MDLTYP_DSC = MDLTYP_DSC;
        }

        public String getMODLEVER_ID() {
            return MODLEVER_ID;
        }

        public void setMODLEVER_ID(String MODLEVER_ID) {
            this.MODLEVER_ID = MODLEVER_ID;
        }

        public String getWFAPP_ID() {
            return WFAPP_ID;
        }

        public void setWFAPP_ID(String WFAPP_ID) {
            this.WFAPP_ID = WFAPP_ID;
        }

        public String getDICTTBLID() {
            return DICTTBLID;
        }

        public void setDICTTBLID(String DICTTBLID) {
            this.DICTTBLID = DICTTBLID;
        }

        public String getORG_NO() {
            return ORG_NO;
        }

        public void setORG_NO(String ORG_NO) {
            this.ORG_NO = ORG_NO;
        }

        public String getPROGID() {
            return PROGID;
        }

        public void setPROGID(String PROGID) {
            this.PROGID = PROGID;
        }

        public String getSTARTWF_VALUE() {
            return STARTWF_VALUE;
        }

        public void setSTARTWF_VALUE(String STARTWF_VALUE) {
            this.STARTWF_VALUE = STARTWF_VALUE;
        }

        public List<?> getMODELVERLIST() {
            return MODELVERLIST;
        }

        public void setMODELVERLIST(List<?> MODELVERLIST) {
            this.MODELVERLIST = MODELVERLIST;
        }

        /**
         * The title is mdlTypSht, returned even when it is null.
         */
        @Override
        public String getTitle() {
            return getMdlTypSht();
        }

        /**
         * The id is mdlTypNo, likewise returned as it is.
         */
        @Override
        public String getId() {
            return getMdlTypNo();
        }

        /**
         * Returns the bean itself, so a caller holding only the AbsData can cast it back to
         * ModelListBean to reach every field.
         */
        @Override
        public Object getObj() {
            return this;
        }
    }
}
