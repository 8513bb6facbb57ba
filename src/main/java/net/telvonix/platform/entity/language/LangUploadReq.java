/*
 * One item in the untranslated-string report that uploadUnTranslates sends to the server. fastjson
 * serialises a list of these into a single JSON array.
 */
package net.telvonix.platform.entity.language;

public class LangUploadReq {
    public LangUploadReq() {
    }

    public LangUploadReq(String cnName, String langId, String programId) {
        this.cnName = cnName;
        this.langId = langId;
        this.programId = programId;
    }

    /**
     * Copies the row's key, language id and program id, which are the only fields sent upstream.
     */
    public LangUploadReq(LanguageTranslate translate) {
        cnName = translate.getKey();
        langId = translate.getLanId();
        programId = translate.getProgramId();
    }

    private String cnName;
    private String langId;
    private String programId;

    public String getCnName() {
        return cnName;
    }

    public void setCnName(String cnName) {
        this.cnName = cnName;
    }

    public String getLangId() {
        return langId;
    }

    public void setLangId(String langId) {
        this.langId = langId;
    }

    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }
}
