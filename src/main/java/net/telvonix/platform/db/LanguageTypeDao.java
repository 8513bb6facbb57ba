/*
 * greenDAO mapping of LanguageType to the table LANGUAGE_TYPE, with one row per available language
 * holding a description and a unique language id. Columns run id, desc, lanId. The Properties
 * ordinals, the bind positions one higher, the cursor offsets and the constructor call in
 * readEntity all follow that order. Inserted entities receive their generated row id as their key.
 */
package net.telvonix.platform.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import net.telvonix.platform.entity.language.LanguageType;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LANGUAGE_TYPE".
 */
public class LanguageTypeDao extends AbstractDao<LanguageType, Long> {

    public static final String TABLENAME = "LANGUAGE_TYPE";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The column is named DESC, an SQL keyword, so every statement here writes it in double
         * quotes.
         */
        public final static Property Desc = new Property(1, String.class, "desc", false, "DESC");
        public final static Property LanId = new Property(2, String.class, "lanId", false, "LAN_ID");
    }

    public LanguageTypeDao(DaoConfig config) {
        super(config);
    }

    public LanguageTypeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"LANGUAGE_TYPE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DESC\" TEXT," + // 1: desc
                "\"LAN_ID\" TEXT UNIQUE );"); // 2: lanId
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LANGUAGE_TYPE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LanguageType entity) {
        // Clearing bindings lets a null desc or lanId reach the database as NULL instead of a
        // stale value from the last bind.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // A null id is left unbound so that AUTOINCREMENT picks the key, e.g. 1 for the first
            // row of an empty table.
            stmt.bindLong(1, id);
        }
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(2, desc);
        }
        String lanId = entity.getLanId();
        if (lanId != null) {
            stmt.bindString(3, lanId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LanguageType entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(2, desc);
        }
        String lanId = entity.getLanId();
        if (lanId != null) {
            stmt.bindString(3, lanId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public LanguageType readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's order id, desc, lanId, the same order that
        // LangListResp.toLanguageType uses.
        return new LanguageType( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // desc
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // lanId
        );
    }

    @Override
    public void readEntity(Cursor cursor, LanguageType entity, int offset) {
        // Overwrites an existing entity's fields in place; greenDAO's refresh uses this to reload
        // a row into the object it already has.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDesc(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLanId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(LanguageType entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LanguageType entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(LanguageType entity) {
        // Throws on a null entity, unlike getKey, which returns null for one.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
