/*
 * Opens the caches.db SQLite database and creates the contact, count and sync-time tables that
 * CacheContactDao reads and writes. The contact and count table names carry the current language
 * id, and the sync table name carries the server in use. The constructor computes those names,
 * then runs createTable on every construction. Upgrades drop the server-named tables and recreate
 * the tables under the current names.
 */
package net.telvonix.platform.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import net.telvonix.provider.tools.device.LocaleUtils;
import net.telvonix.provider.tools.network.WebserviceUtil;

public class CachesDBHelper extends SQLiteOpenHelper {
    private static final int version = 4;
    private static final String db_name = "caches.db";
    private String tblName = "cache_contact_%s";
    private String linTblName = "cache_contact_lin_%s";
    public static String TABLE_CONTACT = "cache_contact";
    /**
     * Static and reassigned by each constructor, so every caller reading
     * CachesDBHelper.TABLE_SYNC_TIME sees the server of the most recently built helper.
     */
    public static String TABLE_SYNC_TIME = "cache_sync_";

    public CachesDBHelper(Context context) {
        super(context, db_name, null, version);

        // Each dot in the server address becomes an underscore, and the port follows after another
        // underscore, so a.b.c with port 80 gives a_b_c_80.
        String modulePre = WebserviceUtil.getInUseServer().serverIp.replace(".", "_") + "_" +
                WebserviceUtil.getInUseServer().serverPort;
        tblName = String.format(tblName, LocaleUtils.getCurrLangId(context));
        linTblName = String.format(linTblName, LocaleUtils.getCurrLangId(context));
        TABLE_SYNC_TIME = "cache_sync_" + modulePre;

        // SQLiteOpenHelper calls onCreate only when the database file is first made. These table
        // names change with language and server, so the if-not-exists creation runs here every
        // time.
        onCreate(getWritableDatabase());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    public void createTable(SQLiteDatabase db) {
        // UNIQUE(orgNo,userId) is the conflict key that lets INSERT OR REPLACE in setUsers
        // overwrite a contact within each org.
        db.execSQL(
                        ("create table if not exists " + tblName + "(id INTEGER PRIMARY KEY AUTOINCREMENT," +
                                "sortLetters VARCHAR(100), firstLetters VARCHAR(100),cstNo VARCHAR(100),cstName VARCHAR(100),orgNo" +
                                " VARCHAR(100),orgName VARCHAR(100),phone VARCHAR(100),posNo VARCHAR(100),posName VARCHAR(100),userId VARCHAR(100)," +
                                "userName VARCHAR(100),validState VARCHAR(100),email VARCHAR(100)," +
                                "address VARCHAR(100),birthday VARCHAR(100),photo VARCHAR(100)," +
                                " posId VARCHAR(100)," +
                                "cstId VARCHAR(100), " +
                                " orgId VARCHAR(100), " +
                                " empNo VARCHAR(100), " +
                                " empId VARCHAR(100), " +
                                " empName VARCHAR(100), " +
                                "userCode VARCHAR(100), " +
                                "photoTime VARCHAR(100), " +
                                "UNIQUE(orgNo,userId) )"));
        // UNIQUE(userId) gives one count row per user, and it is the key increaseWeight replaces
        // on.
        db.execSQL(
                        ("create table if not exists " + linTblName + "(id INTEGER PRIMARY KEY AUTOINCREMENT," +
                                "owerId VARCHAR(100),userId VARCHAR(100),selectednum INTEGER,callnum INTEGER,UNIQUE(userId))"));
        // UNIQUE(tblNam) lets updateSyncTime replace the row for a single contact table. syncTime
        // defaults to the empty string.
        db.execSQL(
                        ("create table if not exists " + TABLE_SYNC_TIME + "(id INTEGER PRIMARY KEY AUTOINCREMENT," +
                                "tblNam VARCHAR(100),syncTime VARCHAR(100) DEFAULT ''," +
                                "UNIQUE (tblNam) )"));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //升级：删除里面的缓存，重新创建表,要判断之前的模块是否存在
        String modulePrefix = WebserviceUtil.getInUseServer().serverIp.replace(".", "_") + "_" +
                WebserviceUtil.getInUseServer().serverPort;

        // Only the server-named tables and cache_sync are dropped. Tables under the current
        // language-based names survive, and createTable then adds any that are missing.
        String moduleTableName = "cache_contact_" + modulePrefix;
        db.execSQL("DROP TABLE IF EXISTS " + moduleTableName);

        String linModuleTableName = "cache_contact_lin_" + modulePrefix;
        db.execSQL("DROP TABLE IF EXISTS " + linModuleTableName);

        db.execSQL("DROP TABLE IF EXISTS " + "cache_sync");

        createTable(db);
    }

    public String getTblName() {
        return tblName;
    }

    public String getLinTblName() {
        return linTblName;
    }

    /**
     * 根据表明以及字段名，判断该字段在表中是否存在。
     *
     * @param db
     * @param tableName
     * @return
     */
    public boolean checkColumnExsit(SQLiteDatabase db, String tableName
            , String columnName) {
        boolean result = false;
        Cursor cursor = null;
        try {
            //不取数据，只读取列信息
            cursor = db.rawQuery("select * from " + tableName + " limit 0"
                    , null);
            result = cursor != null && cursor.getColumnIndex(columnName) != -1;
        } catch (Exception e) {
            Log.e("DBHelper", "ckeckColumnExsit" + e.getMessage());
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    private void updateToV1(SQLiteDatabase db) {
        // The rename must run first, because the column checks below look at tblName. Each ALTER
        // runs only when its column is absent.
        updateV2(db);
        if (!checkColumnExsit(db, tblName, "posId"))
            db.execSQL("alter table " + tblName + " add  posId VARCHAR(100)");
        if (!checkColumnExsit(db, tblName, "cstId"))
            db.execSQL("alter table " + tblName + " add  cstId VARCHAR(100)");
        if (!checkColumnExsit(db, tblName, "orgId"))
            db.execSQL("alter table " + tblName + " add  orgId VARCHAR(100)");
        if (!checkColumnExsit(db, tblName, "empNo"))
            db.execSQL("alter table " + tblName + " add  empNo VARCHAR(100)");
        if (!checkColumnExsit(db, tblName, "empId"))
            db.execSQL("alter table " + tblName + " add  empId VARCHAR(100)");
        if (!checkColumnExsit(db, tblName, "empName"))
            db.execSQL("alter table " + tblName + " add  empName VARCHAR(100)");
        if (!checkColumnExsit(db, tblName, "userCode"))
            db.execSQL("alter table " + tblName + " add  userCode VARCHAR(100)");
        if (!checkColumnExsit(db, tblName, "photoTime"))
            db.execSQL("alter table " + tblName + " add  photoTime VARCHAR(100)");
    }

    private void updateV2(SQLiteDatabase db) {

        //将按服务器命名的旧表重命名为当前使用的表名
        String modulePrefix = WebserviceUtil.getInUseServer().serverIp.replace(".", "_") + "_" +
                WebserviceUtil.getInUseServer().serverPort;

        String moduleTableName = "cache_contact_" + modulePrefix;
        // Rename targets come from the fields set in the constructor, so this helper's language id
        // decides the new names.
        db.execSQL("alter table " + moduleTableName + " rename to " + tblName);

        String linModuleTableName = "cache_contact_lin_" + modulePrefix;
        db.execSQL("alter table " + linModuleTableName + " rename to " + linTblName);

        db.execSQL("alter table " + "cache_sync" + " rename to " + TABLE_SYNC_TIME);
    }
}
