/*
 * Stores the last sync time of each program as a greenDAO row, with plain accessors and no logic
 * of its own.
 */
package net.telvonix.platform.entity.language;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Unique;

/**
 * Last sync time of one dictionary ("program"). program is unique, so setting a new time replaces
 * the old row.
 */
@Entity
public class LanguageTime {
    /**
     * A null id lets greenDAO assign the next autoincrement key on insert; a set id targets that
     * existing row.
     */
    @Id(autoincrement = true)
    private Long id;
    @Unique
    private String program;
    /**
     * Kept as text: nothing here parses or compares it as a date.
     */
    private String timestamp;

    public LanguageTime(Long id, String program, String timestamp) {
        this.id = id;
        this.program = program;
        this.timestamp = timestamp;
    }

    public LanguageTime() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getProgram() {
        return this.program;
    }

    public void setProgram(String program) {
        this.program = program;
    }

    public String getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
