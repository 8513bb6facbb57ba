/*
 * Models the server's translation download: one object per language, holding its language id and a
 * list of DataBean entries. The cache skips an entry whose data list is null. toLanguageTranslate
 * turns each DataBean into a database row tagged with the parent's language id.
 */
package net.telvonix.platform.entity.language;

import java.util.List;

public class LangDataResp {

    private String langId;
    /**
     * May be null for a language; the cache then adds no rows for that language.
     */
    private List<DataBean> data;

    public String getLangId() {
        return langId;
    }

    public void setLangId(String langId) {
        this.langId = langId;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String dicSht;
        private String transDsc;
        private String sourceTyp;
        private String msgLevel;

        public String getDicSht() {
            return dicSht;
        }

        public void setDicSht(String dicSht) {
            this.dicSht = dicSht;
        }

        public String getTransDsc() {
            return transDsc;
        }

        public void setTransDsc(String transDsc) {
            this.transDsc = transDsc;
        }

        public String getSourceTyp() {
            return sourceTyp;
        }

        public void setSourceTyp(String sourceTyp) {
            this.sourceTyp = sourceTyp;
        }

        public String getMsgLevel() {
            return msgLevel;
        }

        public void setMsgLevel(String msgLevel) {
            this.msgLevel = msgLevel;
        }

        /**
         * Builds a new row with a null id, the given language id, then dicSht, transDsc, sourceTyp
         * and msgLevel in that order, a zero count and two true flags. Rows built by the cache's
         * replace for unknown strings pass both flags as false instead.
         */
        public LanguageTranslate toLanguageTranslate(String langId) {
            return new LanguageTranslate(null, langId, dicSht, transDsc, sourceTyp, msgLevel, 0L, true, true);
        }
    }
}
