/*
 * JSON bean for one entry of the language list; toLanguageType turns it into a LanguageType row
 * entity.
 */
package net.telvonix.platform.entity.language;

/**
 * One entry of the language list (server langlist and asset i18n/langlist.json), e.g.
 * {"id":2,"langId":"en_US","langDsc":"English"}.
 */
public class LangListResp {
    private Long id;
    private String langId;
    private String langDsc;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLangId() {
        return langId;
    }

    public void setLangId(String langId) {
        this.langId = langId;
    }

    public String getLangDsc() {
        return langDsc;
    }

    public void setLangDsc(String langDsc) {
        this.langDsc = langDsc;
    }

    /**
     * Copies id, langDsc and langId into LanguageType's id, desc and lanId. For example, {id 2,
     * en_US, English} becomes id 2, desc English, lanId en_US. A non-null id is bound as the row
     * key on insert.
     */
    public LanguageType toLanguageType() {
        return new LanguageType(id, langDsc, langId);
    }
}
