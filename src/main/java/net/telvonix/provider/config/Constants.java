/*
 * Collects shared string keys, numeric selection codes and fixed literals in one holder, with
 * nested classes grouping the values of one feature so callers write Constants.WorkBill.TABLE or
 * Constants.Map.BD09. Every member is static final with a constant initializer, so the values are
 * compile-time constants inlined at each use site, and changing one means recompiling the code
 * that reads it.
 */
package net.telvonix.provider.config;

public class Constants {
    public static final String LANGID_CHZ = "zh_CN";//语言中文
    public static final String LANGID_ENG = "en_US";//语言英文

    public static final String ELC_NO="elcNo";
    public static final String SEL_TITLE="selTitle";
    public static final String SEL_TYP="selectTyp";
    public static final String PLA_VALUE="plaValue";
    public static final String SUCCESS="success";

    public static final String SAFE_FLG="EWL$";


    /**
     * The top-level int codes from here down run 0 through 16 with each value used once, so 17 is
     * the next value not taken among them.
     */
    public static final int UNIT_SEL=0;
    public static final int SKL_SEL=1;
    public static final int LIM_TYP_SEL=2;
    public static final int PLA_SEL=3;
    public static final int CRW_SEL=4;
    public static final int FUN_PLA=5;
    public static final int FUN_CRW=6;
    public static final int DUT_PLA=7;
    public static final int DUT_CRW=8;
    public static final int ELC_SEL=9;
    public static final int LIM_STA_SEL=10;
    /**
     * 单个人员选择
     */
    public static final int SINGLE_PER = 11;


    /*选择照片*/
    public static final int PHOTO_PICK = 12;

    /*多人选择*/
    public static final int MULTI_PERS = 13;
    public static final int GZ_SEL = 14;

    /*组织选择*/
    public static final int ZZ_SEL = 15;
    public static final int ORG_SEL = 16;

    public static final String TYPE = "type";
    //不定参数refertype
    public static final String REFERENCE_LIST = "referenceList";
    //多选集合
    public static final String REFER_COLLECTION = "referCollection";

    public static final int TYPE_MULTIPLY_SELECT = 1;
    public static final String VALUE="value";
    public static final String NAME="name";

    public static final String ITEM = "item";
    public static final String MEDIUM="medium";
    public static final int REFRESH_DELAY=200;

   /*照片数组*/
    public static final String PHOTOES = "photoes";


    public static final String FROM_ACTIVITY = "from_activity";

    public static final String SELECTED_TYPE = "selected_type";

    /**
     * Held as a String rather than an int, so it can go straight into a string parameter; any
     * arithmetic on it needs parsing first.
     */
    public static final String LIMIT = "20";//返回每页的条数






    /**
     * SCAN.SUCCESS has the same text as the outer SUCCESS, so a string compared with equals
     * matches either one.
     */
    public static class SCAN{
        public static final String SUCCESS = "success";
        public static final String CANCEL = "cancel";
        public static final String FAIL = "fail";
    }


    public static class PlanManager {

        public static final String INTENT_KEY_PLANNO = "planno";
        public static final String INTENT_KEY_DETAIL_PLANNO = "detailplanno";


    }

    /**
     * These ints run 20 through 30, so none of them equals any of the 0 to 16 codes above.
     */
    public static class WorkBill {
        public static final String TABLE = "RMTTKMST";

        public static final int BILL_DANGER = 20;
        public static final int BILL_SAFE = 21;
        public static final int SCRATCH_USR_ID = 22;
        public static final int RECDC_ID = 23;
        public static final int AGREE_USR_ID = 24;
        public static final int AGREE_TTKPER_ID = 25;
        public static final int EXTDL_ID = 26;
        public static final int SCRATCH_IC_USR = 27;
        //延长保证人
        public static final int EXT_TTKPER_ID = 28;
        //结束审批人
        public static final int END_AGREE_USR = 29;
        //审查批准人
        public static final int AUDIT_DL_ID = 30;
    }

    /**
     * Two short provider keys and three coordinate-system names, all plain strings meant to be
     * compared by value.
     */
    public static class Map {
        public static final String TencentMap = "tmap";
        public static final String BaiduMap = "bmap";

        public static final String GCJ02 = "GCJ-02";//国测局坐标
        public static final String WGS84 = "WGS84";
        public static final String BD09 = "BD-09";//百度坐标

    }
}
