/*
 * Stores attachment records for one user in a per-user table inside the shared AttachListDB SQLite
 * file. Inserts normalize the extension and stamp the download time. Queries filter rows by the
 * extension groups in SQL_QUERY_TYPES, and deletes remove rows by FILENO using bound parameters.
 * Every statement takes the table name through String.format, so the name is set in the
 * constructor before any of them run.
 */
package net.telvonix.platform.localDB.filelist;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.telvonix.platform.common.FileEntity;

public class AttachListDB extends SQLiteOpenHelper implements AttachListOpt
{
    private static final String DB_NAME = "AttachListDB";
    private static final int DB_VERSION = 1;
    private static final String SQL_DROP_TABLE = "DROP TABLE IF EXISTS %s";
    /**
     * The row index is the type argument of getAttachs: 0 documents, 1 video, 2 pictures, 3 audio.
     * Entries are lowercase with no dot, matching what insertAttach stores.
     */
    private String[][] SQL_QUERY_TYPES = {{"doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt"},// 文档类型
            {"avi", "mp4", "wma", "rmvb", "3gp", "mkv", "flv"},// 视频类型
            {"jpg", "png", "bmp", "gif", "jpeg"},// 照片类型
            {"mp3", "wav", "aac", "amr"}};// 音频类型
    private String tableName = "attachment_%s";

    private final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS %s(FILENO TEXT PRIMARY KEY NOT NULL,FILENAME TEXT,FILETYPE TEXT,FILEEXT TEXT,FILESIZE TEXT,MODIFYTIME TEXT,DOWNLOADTIME INTEGER)";
    private final String SQL_INSERT_FILEENTITY =
            "INSERT OR REPLACE INTO %s(FILENO,FILENAME,FILETYPE,FILEEXT ,FILESIZE,MODIFYTIME,DOWNLOADTIME) values(?,?,?,?,?,?,?)";
    private final String SQL_QUERY_FILEENTITY_ALL =
            "SELECT FILENO,FILENAME,FILETYPE,FILEEXT ,FILESIZE ,MODIFYTIME,DOWNLOADTIME from %s ";
    private final String SQL_DELETE_FILENTITYS =
            "DELETE FROM %s WHERE FILENO IN (%s)";

    public AttachListDB(Context context, String userId) {
        super(context, DB_NAME, null, DB_VERSION);
        this.tableName = String.format(this.tableName, userId);
        // onCreate runs only when the database file is first created, so a later user's table in
        // an existing file would not exist without this explicit CREATE IF NOT EXISTS.
        createTable();
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(String.format(SQL_CREATE_TABLE, this.tableName));
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i2) {
        // Drops and recreates only the current user's table; other users' tables in the same file
        // are left alone.
        sqLiteDatabase.execSQL(String.format(SQL_DROP_TABLE, tableName));
        onCreate(sqLiteDatabase);
    }

    private void createTable() {
        getWritableDatabase().execSQL(String.format(SQL_CREATE_TABLE, this.tableName));
    }

    /**
     * 插入一条FileEntity数据
     *
     * @param fileEntity
     */
    @Override
    public void insertAttach(FileEntity fileEntity) {
        // Strips every dot and lowercases, so '.PDF' is stored as 'pdf' and matches the lists in
        // getAttachs.
        String fileext = fileEntity.fileext.replace(".", "").toLowerCase();
        // INSERT OR REPLACE keyed on FILENO overwrites an existing row, so inserting the same file
        // again refreshes DOWNLOADTIME to the current epoch milliseconds.
        getWritableDatabase().execSQL(String.format(SQL_INSERT_FILEENTITY, tableName), new Object[]{fileEntity.fileno,
                fileEntity.filename, fileEntity.filetype, fileext, fileEntity.filesize, fileEntity.modifytime,
                new Date().getTime()});
    }

    /**
     * 按类型查询FileEntity数据
     *
     * @return
     */
    @Override
    public List<FileEntity> getAttachs(int type) {
        // strQueryFileTypes starts with one quote, and each extension appends itself plus a
        // closing quote, a comma and an opening quote.
        String strWhere = " WHERE FILEEXT in (%s)", strQueryFileTypes = "'";// 查询数据库中的文件类型
        // 4：其他类型，即不属于以上任何一类的文件
        if (type == 4) {
            // Type 4 collects every known extension and flips the filter to NOT IN, so it returns
            // rows whose extension is in no group.
            for (int i = 0; i < SQL_QUERY_TYPES.length; i++) {
                for (String str : SQL_QUERY_TYPES[i]) {
                    strQueryFileTypes += str + "','";
                }
            }
            strWhere = " WHERE FILEEXT not in (%s)";
        } else {
            // type must be 0 to 3 here; any other value indexes outside SQL_QUERY_TYPES and
            // throws.
            for (String str : SQL_QUERY_TYPES[type]) {
                strQueryFileTypes += str + "','";
            }
        }

        // Cuts the trailing ,' left by the loop. For type 3, "'mp3','wav','aac','amr','" becomes
        // "'mp3','wav','aac','amr'".
        strQueryFileTypes = strQueryFileTypes.substring(0, strQueryFileTypes.length() - 2);

        List<FileEntity> attachs = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery(String.format(SQL_QUERY_FILEENTITY_ALL + strWhere,
                tableName, strQueryFileTypes), null);
        while (cursor.moveToNext()) {
            FileEntity fileEntity = new FileEntity();
            fileEntity.fileno = cursor.getString(0);
            fileEntity.filename = cursor.getString(1);
            fileEntity.filetype = cursor.getString(2);
            fileEntity.fileext = cursor.getString(3);
            fileEntity.filesize = cursor.getString(4);
            fileEntity.modifytime = cursor.getString(5);
            fileEntity.downloadTime = cursor.getLong(6);
            attachs.add(fileEntity);
        }
        cursor.close();
        return attachs;
    }

    /**
     * 删除多个FileEntity
     *
     * @param fileEntitys
     */
    @Override
    public void deleteAttachs(List<FileEntity> fileEntitys) {
        // Returns early on an empty list; otherwise the trim below would call substring with end
        // -1 and throw.
        if (fileEntitys.isEmpty()) {
            return;
        }

        String fileNos = "";
        List<Object> args = new ArrayList<>();
        for (FileEntity fileEntity : fileEntitys) {
            fileNos += "?,";
            args.add(fileEntity.fileno);
        }

        // For three entities "?,?,?," becomes "?,?,?", one placeholder per FILENO in the same
        // order as args.
        fileNos = fileNos.substring(0, fileNos.length() - 1);
        getWritableDatabase().execSQL(String.format(SQL_DELETE_FILENTITYS, tableName, fileNos), args.toArray());
    }

}
