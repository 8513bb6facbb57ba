package net.telvonix.platform.entity.language;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Unique;

/**
 * One selectable language, e.g. lanId "en_US" with desc "English". lanId is unique, so storing a
 * type again replaces the old row.
 */
@Entity
public class LanguageType {
    @Id(autoincrement = true)
    private Long id;
    private String desc;
    @Unique
    private String lanId;

    public LanguageType(Long id, String desc, String lanId) {
        this.id = id;
        this.desc = desc;
        this.lanId = lanId;
    }

    public LanguageType() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDesc() {
        return this.desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLanId() {
        return this.lanId;
    }

    public void setLanId(String lanId) {
        this.lanId = lanId;
    }
}
