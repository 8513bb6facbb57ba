/*
 * greenDAO entity for one dictionary entry, keyed by language and source text, with a hit counter
 * and flags for its sync state. The nine-argument constructor matches the stored columns;
 * programId is set only through its setter and is not kept when a row is read back from the
 * database.
 */
package net.telvonix.platform.entity.language;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Index;
import org.greenrobot.greendao.annotation.Transient;

/**
 * One dictionary row: the source text (key) and its translation (value) in language lanId. The
 * pair (lanId, key) is unique, so storing a row again replaces the old one.
 */
@Entity(indexes = {@Index(value = "lanId, key", unique = true)})
public class LanguageTranslate {
    // Null until inserted; greenDAO then fills it with the autoincrement key.
    @Id(autoincrement = true)
    private Long id;
    // Together with key it forms the unique index, so the same key in two languages is two
    // separate rows.
    private String lanId;
    private String key;
    private String value;
    private String sourceTyp;
    private String msgLevel;
    // A primitive long defaults to 0, so a new object starts with no hits.
    private long hitCount;
    // translated and uploaded both start false on a new object; the class holds no rule tying the
    // two together.
    private boolean translated;
    private boolean uploaded;
    /**
     * Not stored: rows built from the dictionary or from a lookup miss carry no program.
     */
    @Transient
    private String programId;

    // Takes every persisted column but not programId, which stays null on an object built this
    // way.
    public LanguageTranslate(Long id, String lanId, String key, String value, String sourceTyp,
                             String msgLevel, long hitCount, boolean translated, boolean uploaded) {
        this.id = id;
        this.lanId = lanId;
        this.key = key;
        this.value = value;
        this.sourceTyp = sourceTyp;
        this.msgLevel = msgLevel;
        this.hitCount = hitCount;
        this.translated = translated;
        this.uploaded = uploaded;
    }

    public LanguageTranslate() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLanId() {
        return this.lanId;
    }

    public void setLanId(String lanId) {
        this.lanId = lanId;
    }

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getSourceTyp() {
        return this.sourceTyp;
    }

    public void setSourceTyp(String sourceTyp) {
        this.sourceTyp = sourceTyp;
    }

    public String getMsgLevel() {
        return this.msgLevel;
    }

    public void setMsgLevel(String msgLevel) {
        this.msgLevel = msgLevel;
    }

    public long getHitCount() {
        return this.hitCount;
    }

    public void setHitCount(long hitCount) {
        this.hitCount = hitCount;
    }

    public boolean getTranslated() {
        return this.translated;
    }

    public void setTranslated(boolean translated) {
        this.translated = translated;
    }

    public boolean getUploaded() {
        return this.uploaded;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }

    // Returns null unless setProgramId was called on this very object.
    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }
}
