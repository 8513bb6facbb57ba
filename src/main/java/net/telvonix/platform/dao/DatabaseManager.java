package net.telvonix.platform.dao;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Shares one open database between callers: every getWritableDatabase is paired with a
 * closeDatabase, which only counts. The helper's database is the one the dao's other methods use
 * directly on other threads, so closing it here would end their queries and transactions under
 * them: it stays open, as an open helper's database is meant to.
 */
public class DatabaseManager {
    private static DatabaseManager instance;
    private SQLiteOpenHelper helper;
    private SQLiteDatabase database;
    private int openCounter;

    private DatabaseManager(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    /**
     * A new helper (e.g. after a user or language change) replaces the old one once nobody holds
     * the database open.
     */
    public static synchronized DatabaseManager getInstance(SQLiteOpenHelper helper) {
        if (instance == null) {
            instance = new DatabaseManager(helper);
        } else if (instance.openCounter == 0) {
            instance.helper = helper;
        }
        return instance;
    }

    public synchronized SQLiteDatabase getWritableDatabase() {
        if (++openCounter == 1 || database == null || !database.isOpen()) {
            database = helper.getWritableDatabase();
        }
        return database;
    }

    public synchronized void closeDatabase() {
        if (openCounter > 0) {
            openCounter--;
        }
    }
}
