/*
 * greenDAO mapping of LanguageTranslate to the table LANGUAGE_TRANSLATE. Each row holds one
 * translated text per language id and key, plus its source type, message level, a hit count and
 * translated and uploaded flags. A unique index on LAN_ID and KEY lets each pair occur at most
 * once. Columns run id, then five text columns, then three NOT NULL integers, and the Properties
 * ordinals, bind positions (ordinal plus one) and cursor offsets all follow that order. An insert
 * writes the generated row id back into the entity.
 */
package net.telvonix.platform.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import net.telvonix.platform.entity.language.LanguageTranslate;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LANGUAGE_TRANSLATE".
 */
public class LanguageTranslateDao extends AbstractDao<LanguageTranslate, Long> {

    public static final String TABLENAME = "LANGUAGE_TRANSLATE";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LanId = new Property(1, String.class, "lanId", false, "LAN_ID");
        public final static Property Key = new Property(2, String.class, "key", false, "KEY");
        public final static Property Value = new Property(3, String.class, "value", false, "VALUE");
        public final static Property SourceTyp = new Property(4, String.class, "sourceTyp", false, "SOURCE_TYP");
        public final static Property MsgLevel = new Property(5, String.class, "msgLevel", false, "MSG_LEVEL");
        /**
         * Primitive long and boolean types match the NOT NULL columns, so these values always
         * exist on the entity and are bound without null checks.
         */
        public final static Property HitCount = new Property(6, long.class, "hitCount", false, "HIT_COUNT");
        public final static Property Translated = new Property(7, boolean.class, "translated", false, "TRANSLATED");
        public final static Property Uploaded = new Property(8, boolean.class, "uploaded", false, "UPLOADED");
    }

    public LanguageTranslateDao(DaoConfig config) {
        super(config);
    }

    public LanguageTranslateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // The prefix also goes on the index statement, so with ifNotExists both table and index
        // creation tolerate a second call.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"LANGUAGE_TRANSLATE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"LAN_ID\" TEXT," + // 1: lanId
                "\"KEY\" TEXT," + // 2: key
                "\"VALUE\" TEXT," + // 3: value
                "\"SOURCE_TYP\" TEXT," + // 4: sourceTyp
                "\"MSG_LEVEL\" TEXT," + // 5: msgLevel
                "\"HIT_COUNT\" INTEGER NOT NULL ," + // 6: hitCount
                "\"TRANSLATED\" INTEGER NOT NULL ," + // 7: translated
                "\"UPLOADED\" INTEGER NOT NULL );"); // 8: uploaded
        // Each language id and key pair may appear once, so inserting a duplicate pair fails with
        // a constraint error, while the same key in two languages is allowed. Rows with a NULL
        // LAN_ID or KEY are not held to this, because SQLite treats NULLs as distinct in unique
        // indexes.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_LANGUAGE_TRANSLATE_LAN_ID_KEY ON \"LANGUAGE_TRANSLATE\"" +
                " (\"LAN_ID\" ASC,\"KEY\" ASC);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        // Dropping the table also drops its index.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LANGUAGE_TRANSLATE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LanguageTranslate entity) {
        // Clearing first matters because the text loop skips nulls: a skipped slot must be NULL,
        // not a value left over from the previous entity.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The array follows the column order 1 to 5, so texts[i] lands at bind position i + 2:
        // lanId at 2, key at 3, and so on up to msgLevel at 6.
        String[] texts = {entity.getLanId(), entity.getKey(), entity.getValue(), entity.getSourceTyp(), entity.getMsgLevel()};
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                stmt.bindString(i + 2, texts[i]);
            }
        }
        // Positions 7 to 9 are bound every time, because the entity's primitive fields cannot be
        // null.
        stmt.bindLong(7, entity.getHitCount());
        // true binds 1 and false binds 0; readEntity turns any non-zero value back into true.
        stmt.bindLong(8, entity.getTranslated() ? 1L : 0L);
        stmt.bindLong(9, entity.getUploaded() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LanguageTranslate entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String[] texts = {entity.getLanId(), entity.getKey(), entity.getValue(), entity.getSourceTyp(), entity.getMsgLevel()};
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                stmt.bindString(i + 2, texts[i]);
            }
        }
        stmt.bindLong(7, entity.getHitCount());
        stmt.bindLong(8, entity.getTranslated() ? 1L : 0L);
        stmt.bindLong(9, entity.getUploaded() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public LanguageTranslate readEntity(Cursor cursor, int offset) {
        // Text columns go through isNull so that NULL stays null; the three integer columns are
        // read directly, because NOT NULL guarantees a value.
        return new LanguageTranslate( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // lanId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // key
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // value
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // sourceTyp
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // msgLevel
                cursor.getLong(offset + 6), // hitCount
                cursor.getShort(offset + 7) != 0, // translated
                cursor.getShort(offset + 8) != 0 // uploaded
        );
    }

    @Override
    public void readEntity(Cursor cursor, LanguageTranslate entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLanId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setKey(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setValue(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSourceTyp(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMsgLevel(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setHitCount(cursor.getLong(offset + 6));
        entity.setTranslated(cursor.getShort(offset + 7) != 0);
        entity.setUploaded(cursor.getShort(offset + 8) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(LanguageTranslate entity, long rowId) {
        // Sets the AUTOINCREMENT key on the entity, so it can be updated or deleted by id
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LanguageTranslate entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(LanguageTranslate entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
