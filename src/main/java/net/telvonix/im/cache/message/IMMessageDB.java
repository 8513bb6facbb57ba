/*
 * Caches chat messages for one user in a per-uid SQLite table named message_<uid> inside the
 * shared IM database. Each message is stored under MESSNO as its primary key, and MESSNO values
 * are compared as numbers through "* 1" so that paging follows numeric order. Callers page
 * backwards with getMessages, forwards with getLastMessages, and filter with getQueryMessages.
 * Each reading method opens the database, maps rows with
 * IMConversationDB.getToClientTextMessageByCursor from column 0, then closes the cursor and the
 * database.
 */
package net.telvonix.im.cache.message;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.im.cache.conversation.IMConversationDB;
import net.telvonix.im.message.MessageContentType;
import net.telvonix.im.message.MessageType;
import net.telvonix.im.message.ToClientTextMessage;

public class IMMessageDB extends SQLiteOpenHelper implements IMMessageOpt {

    private static final String DB_NAME = "IM";

    private static final int DB_VERSION = 2;

    /**
     * Holds the pattern until the constructor formats the uid into it; from then on it is the
     * concrete table name used by every statement.
     */
    private String tableName = "message_%s";

    /**
     * MESSNO is the primary key, so two rows can never share a message number. MESSTYPE and
     * SCONTENT are derived from CONTENT on insert and are used only for filtering.
     */
    private final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS %s(" +
            "AVATAR TEXT," +
            "USERNAME TEXT," +
            "MINE TEXT," +
            "ID TEXT," +
            "TYPE TEXT," +
            "CONTENT TEXT," +
            "TIMESTAMP INTEGER," +
            "MESSNO TEXT PRIMARY KEY NOT NULL," +
            "BREAK TEXT," +
            "UUID TEXT," +
            "SENDSTATE TEXT," +
            "MESSTYPE TEXT," +
            "SCONTENT TEXT" +
            ")";

    // Only the table name is formatted in; values are bound as arguments
    private final String SQL_INSERT_MESSAGE = "INSERT OR REPLACE INTO %s(" +
            "AVATAR,USERNAME,MINE,ID,TYPE ," +
            "CONTENT,TIMESTAMP,MESSNO,BREAK,MESSTYPE,SCONTENT,UUID,SENDSTATE) values(" +
            "?,?,?,?,?,?,?,?,?,?,?,?,?)";

    /**
     * Every SELECT lists the same eleven columns in the same order, so one cursor reader with
     * start index 0 fits all of them.
     */
    private final String SQL_QUERY_MESSAGES_CONTENT = "SELECT AVATAR,USERNAME,MINE,ID,TYPE ," +
            "CONTENT,TIMESTAMP,MESSNO,BREAK,UUID,SENDSTATE from %s ";

    /**
     * MESSNO is text, and "* 1" makes SQLite compare it numerically; otherwise "10" would sort
     * before "9". Returns up to the LIMIT of rows below a bound, newest first.
     */
    private final String SQL_QUERY_MESSAGES = "SELECT AVATAR,USERNAME,MINE,ID,TYPE ," +
            "CONTENT,TIMESTAMP,MESSNO,BREAK,UUID,SENDSTATE from %s WHERE ID = ? AND MESSNO * 1 < ? * 1 " +
            "ORDER BY `MESSNO` * 1 DESC LIMIT %d";

    /**
     * The same as the query above, but the conversation id is matched against TYPE instead of ID.
     */
    private final String SQL_QUERY_TYPE_MESSAGES = "SELECT AVATAR,USERNAME,MINE,ID,TYPE ," +
            "CONTENT,TIMESTAMP,MESSNO,BREAK,UUID,SENDSTATE from %s WHERE TYPE = ? AND MESSNO * 1 < ? * 1 " +
            "ORDER BY `MESSNO` * 1 DESC LIMIT %d";

    private final String SQL_QUERY_MESSAGE = "SELECT AVATAR,USERNAME,MINE,ID,TYPE ," +
            "CONTENT,TIMESTAMP,MESSNO,BREAK,UUID,SENDSTATE from %s WHERE  MESSNO = ? ";


    /**
     * Returns rows above a bound in ascending order, so the caller receives the next newer
     * messages, oldest first.
     */
    private final String SQL_QUERY_LAST_MESSAGES = "SELECT AVATAR,USERNAME,MINE,ID,TYPE ," +
            "CONTENT,TIMESTAMP,MESSNO,BREAK,UUID,SENDSTATE from %s WHERE ID = ? AND MESSNO * 1 > ? * 1 " +
            "ORDER BY `MESSNO` * 1 ASC LIMIT %d";

    private static final String SQL_DROP_TABLE = "DROP TABLE IF EXISTS %s";
    private final String SQL_DELETE_MESSAGES = "DELETE FROM %s  WHERE ID = ? ";

    /**
     * Filtered search base: the first bound is exclusive from above, the second exclusive from
     * below. The optional clauses and the ORDER/LIMIT tail are appended after it.
     */
    private final String SQL_QUERY_LIKE_BASE = "SELECT AVATAR,USERNAME,MINE,ID,TYPE ," +
            "CONTENT,TIMESTAMP,MESSNO,BREAK,UUID,SENDSTATE from %s WHERE ID = ? AND MESSNO * 1 < ? * 1 " +
            "AND MESSNO * 1 > ? * 1 ";

    private final String SQL_QUERY_LIKE_SCONTENT = " AND SCONTENT LIKE ? ";

    private final String SQL_QUERY_LIKE_MESSTYPE = " AND MESSTYPE = ? ";

    private final String SQL_QUERY_LIKE_END = " ORDER BY `MESSNO` * 1 DESC LIMIT %d";
    private final String SQL_DELETE_MESSAGE_BY_MESSNO = "DELETE FROM %s  WHERE UUID = ? ";

    /**
     * The uid becomes part of the table name, so each uid gets its own table in the same database
     * file.
     */
    public IMMessageDB(Context context, String uid) {
        super(context, DB_NAME, null, DB_VERSION);
        tableName = String.format(tableName, uid);
        // onCreate runs only when the IM database file is first created, so a helper for a later
        // uid would otherwise find no table; CREATE IF NOT EXISTS makes this repeatable.
        createTable();
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(String.format(SQL_CREATE_TABLE, tableName));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only this helper's uid table is dropped and recreated, which discards its cached
        // messages on a version change.
        db.execSQL(String.format(SQL_DROP_TABLE, tableName));
        onCreate(db);
    }

    private void createTable() {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL(String.format(SQL_CREATE_TABLE, tableName));
    }

    @Override
    public void insertMessage(ToClientTextMessage msg) {
        SQLiteDatabase db = getWritableDatabase();
        // The order of the arguments follows the INSERT column list, not the CREATE order:
        // MESSTYPE and SCONTENT come before UUID and SENDSTATE. A message that has an existing
        // MESSNO replaces the stored row.
        db.execSQL(String.format(SQL_INSERT_MESSAGE, tableName), new Object[]{msg.getAvatar(), msg.getUsername(),
                msg.isMine() ? "1" : "0", msg.getId(),
                msg.getType(), msg.getContent(), msg.getTimestamp(), msg.getMessNo(), msg.isBreakPoint() ? "1" : "0",
                MessageContentType.getContentType(msg.getContent()),
                MessageContentType.getSearchContent(msg.getContent()),
                msg.getUuid(), msg.getSendState()});
        db.close();
    }

    @Override
    public void insertMessages(List<ToClientTextMessage> messages) {
        SQLiteDatabase db = getWritableDatabase();
        // All rows go in one transaction. If any insert throws, setTransactionSuccessful is
        // skipped and endTransaction rolls back the whole batch. The exception is only printed.
        db.beginTransaction();
        try {
            for (ToClientTextMessage msg : messages) {
                db.execSQL(String.format(SQL_INSERT_MESSAGE, tableName), new Object[]{msg.getAvatar(),
                        msg.getUsername(), msg.isMine() ? "1" : "0", msg.getId(),
                        msg.getType(), msg.getContent(), msg.getTimestamp(), msg.getMessNo(), msg.isBreakPoint() ?
                                "1" : "0",
                        MessageContentType.getContentType(msg.getContent()),
                        MessageContentType.getSearchContent(msg.getContent()),
                        msg.getUuid(), msg.getSendState()});
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

        db.close();
    }

    @Override
    public List<ToClientTextMessage> getMessages(String id, String messageNo, int count) {

        // A null number means start from the newest. "9999" followed by Long.MAX_VALUE gives
        // 99999223372036854775807, which as a number is greater than any long MESSNO.
        String messNo = messageNo == null ? ("9999" + String.valueOf(Long.MAX_VALUE)) : messageNo;

        List<ToClientTextMessage> list = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        // For an id that MessageType.isTypeConId accepts, the TYPE query is used, which binds the
        // same id against TYPE.
        Cursor cursor = db.rawQuery(String.format(MessageType.isTypeConId(id) ? SQL_QUERY_TYPE_MESSAGES :
                SQL_QUERY_MESSAGES, tableName, count), new String[]{String.valueOf(id), messNo});
        while (cursor.moveToNext()) {
            list.add(IMConversationDB.getToClientTextMessageByCursor(cursor, 0));
        }

        cursor.close();
        db.close();
        return list;
    }

    @Override
    public ToClientTextMessage getLastMessage(String id) {
        ToClientTextMessage msg = null;
        SQLiteDatabase db = getReadableDatabase();
        // Reuses the paging query with limit 1 and the largest-bound sentinel, so the result is
        // the row with the highest MESSNO, or null when there are no rows.
        String messageNo = "9999" + String.valueOf(Long.MAX_VALUE);
        Cursor cursor = db.rawQuery(String.format(MessageType.isTypeConId(id) ? SQL_QUERY_TYPE_MESSAGES :
                SQL_QUERY_MESSAGES, tableName, 1), new String[]{String.valueOf(id), messageNo});
        if (cursor.moveToNext()) {
            msg = IMConversationDB.getToClientTextMessageByCursor(cursor, 0);
        }

        cursor.close();
        db.close();
        return msg;
    }

    @Override
    public ToClientTextMessage getMessage(String messageNo) {
        ToClientTextMessage msg = null;
        SQLiteDatabase db = getReadableDatabase();
        // The match is textual MESSNO equality, not numeric, so the number must be written exactly
        // as it was stored.
        Cursor cursor = db.rawQuery(String.format(SQL_QUERY_MESSAGE, tableName),
                new String[]{String.valueOf(messageNo)});
        if (cursor.moveToNext()) {
            msg = IMConversationDB.getToClientTextMessageByCursor(cursor, 0);
        }

        cursor.close();
        db.close();
        return msg;
    }

    @Override
    public void deleteMessages(String id) {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL(String.format(SQL_DELETE_MESSAGES, tableName), new Object[]{String.valueOf(id)});
    }


    @Override
    public void deleteMessage(String uuid) {
        SQLiteDatabase db = getWritableDatabase();
        // Despite the constant's name, the row is matched by UUID.
        db.execSQL(String.format(SQL_DELETE_MESSAGE_BY_MESSNO, tableName), new Object[]{String.valueOf(uuid)});
    }


    @Override
    public List<ToClientTextMessage> getQueryMessages(String id, String searchStr, MessageContentType contentType,
                                                      String fromMsgId, String toMsgId, int count) {
        // A null fromMsgId uses the same largest-bound sentinel as getMessages, so the search
        // starts from the newest message.
        String messNo = fromMsgId == null ? ("9999" + String.valueOf(Long.MAX_VALUE)) : fromMsgId;

        List<ToClientTextMessage> list = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();

        // Placeholders are filled in the order the clauses are appended: id, from bound, to bound,
        // then MESSTYPE if set, then the LIKE pattern if set. Reordering either list breaks the
        // binding.
        String query = SQL_QUERY_LIKE_BASE;
        List<String> values = new ArrayList<>();
        values.add(String.valueOf(id));
        values.add(messNo);
        values.add(String.valueOf(toMsgId));
        if (contentType != null) {
            query += SQL_QUERY_LIKE_MESSTYPE;
            // The enum is bound through its String.valueOf text and must equal the MESSTYPE text
            // stored by insertMessage.
            values.add(String.valueOf(contentType));
        }

        if (!TextUtils.isEmpty(searchStr)) {
            query += SQL_QUERY_LIKE_SCONTENT;
            // The search text is wrapped in % wildcards, so it matches anywhere in SCONTENT.
            values.add("%" + searchStr + "%");
        }

        query += SQL_QUERY_LIKE_END;


        // The final query has two format slots: the table name first, then the LIMIT count from
        // the appended tail.
        Cursor cursor = db.rawQuery(String.format(query, tableName, count), values.toArray(new String[0]));
        while (cursor.moveToNext()) {
            list.add(IMConversationDB.getToClientTextMessageByCursor(cursor, 0));
        }

        cursor.close();
        db.close();
        return list;
    }


    @Override
    public List<ToClientTextMessage> getLastMessages(String id, String lastMsgId, int count) {
        // A null lastMsgId uses Long.MIN_VALUE as the lower bound, so paging starts from the
        // oldest stored message.
        String messNo = lastMsgId == null ? String.valueOf(Long.MIN_VALUE) : lastMsgId;

        List<ToClientTextMessage> list = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(String.format(SQL_QUERY_LAST_MESSAGES, tableName, count),
                new String[]{String.valueOf(id), messNo});
        while (cursor.moveToNext()) {
            list.add(IMConversationDB.getToClientTextMessageByCursor(cursor, 0));
        }

        cursor.close();
        db.close();
        return list;
    }
}
