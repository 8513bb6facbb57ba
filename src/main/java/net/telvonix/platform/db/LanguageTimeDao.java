/*
 * greenDAO mapping of LanguageTime to the table LANGUAGE_TIME, with one row per program holding a
 * timestamp string. The DDL, the Properties ordinals and the bind and read methods must agree on
 * the column order id, program, timestamp. Bind positions are the ordinal plus one, and cursor
 * reads use the offset plus the ordinal. An insert writes the generated row id back into the
 * entity, and hasKey and getKey then use that id to identify it for updates and deletes.
 */
package net.telvonix.platform.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import net.telvonix.platform.entity.language.LanguageTime;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LANGUAGE_TIME".
 */
public class LanguageTimeDao extends AbstractDao<LanguageTime, Long> {

    public static final String TABLENAME = "LANGUAGE_TIME";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Program = new Property(1, String.class, "program", false, "PROGRAM");
        public final static Property Timestamp = new Property(2, String.class, "timestamp", false, "TIMESTAMP");
    }

    public LanguageTimeDao(DaoConfig config) {
        super(config);
    }

    public LanguageTimeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true a repeated call does no harm; with false the statement fails if
        // the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"LANGUAGE_TIME\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PROGRAM\" TEXT UNIQUE ," + // 1: program
                "\"TIMESTAMP\" TEXT);"); // 2: timestamp
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LANGUAGE_TIME\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LanguageTime entity) {
        // Clears old bindings first because the statement is reused: a skipped null field then
        // binds as SQL NULL rather than the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // An unset id leaves _id unbound, i.e. NULL, so AUTOINCREMENT assigns the next key.
            stmt.bindLong(1, id);
        }
        String program = entity.getProgram();
        if (program != null) {
            stmt.bindString(2, program);
        }
        String timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindString(3, timestamp);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LanguageTime entity) {
        // Same binding as above, for the raw Android statement type.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String program = entity.getProgram();
        if (program != null) {
            stmt.bindString(2, program);
        }
        String timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindString(3, timestamp);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets the entity's columns start mid-row, e.g. in a joined query where they follow
        // another table's columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public LanguageTime readEntity(Cursor cursor, int offset) {
        return new LanguageTime( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // program
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // timestamp
        );
    }

    @Override
    public void readEntity(Cursor cursor, LanguageTime entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProgram(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTimestamp(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(LanguageTime entity, long rowId) {
        // The rowId from SQLite becomes the id, so an entity inserted with a null id has its key
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LanguageTime entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(LanguageTime entity) {
        // Throws on a null entity, unlike getKey, which returns null for one.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
