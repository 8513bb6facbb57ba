/*
 * Stores one user's conversation list in SQLite, in a database file per server key that several
 * users share, with one table per uid. Writes insert or replace rows by conversation id inside a
 * transaction. Every read goes through one query helper, which maps the fixed column list onto
 * IMConversation fields by position. getConversations also fills each conversation's last message
 * from the same user's message store, then sorts the list.
 */
package net.telvonix.im.cache.conversation;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.telvonix.im.cache.message.IMMessageDB;
import net.telvonix.im.cache.message.IMMessageOpt;
import net.telvonix.im.conversation.IMConversation;
import net.telvonix.im.message.ToClientTextMessage;

/**
 * Conversations of one user on one server: database "IMConversation_<dbkey>" (dbkey = server ip
 * and port), table conversation_<uid>. The last message of each conversation is read from that
 * user's message table (IMMessageDB).
 */
public class IMConversationDB extends SQLiteOpenHelper implements IMConversationOpt {

    private static final int DB_VERSION = 1;
    /**
     * query reads columns by index in this order, so the order must match the positions used
     * there. SLIENCE is the column's spelling in the table and must stay as written.
     */
    private static final String COLUMNS = "ID,NAME,AVATAR,UNREAD,TOP,SLIENCE,DELETEMSGNO,ISDELETE,CLOSED,GROUPINFO,TYPE";

    private final String tableName;
    private final IMMessageOpt messageOpt;

    public IMConversationDB(Context context, String uid, String dbkey) {
        // The file name carries only dbkey, so every uid on that server opens the same database
        // file.
        super(context, "IMConversation_" + dbkey, null, DB_VERSION);
        tableName = "conversation_" + uid;
        messageOpt = new IMMessageDB(context, uid);
        // Several users share the file, so each user's table is made here, not only in onCreate.
        onCreate(getWritableDatabase());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets this run on every construction without failing when the table is
        // already there.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + "(ID TEXT PRIMARY KEY NOT NULL,NAME TEXT,"
                + "AVATAR TEXT,UNREAD INTEGER,TOP INTEGER,SLIENCE INTEGER,DELETEMSGNO TEXT,ISDELETE INTEGER,"
                + "CLOSED INTEGER,GROUPINFO TEXT,TYPE TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Reads the eleven message columns AVATAR, USERNAME, MINE, ID, TYPE, CONTENT, TIMESTAMP,
     * MESSNO, BREAK, UUID, SENDSTATE starting at column offset.
     */
    public static ToClientTextMessage getToClientTextMessageByCursor(Cursor cursor, int offset) {
        ToClientTextMessage msg = new ToClientTextMessage();
        msg.setAvatar(cursor.getString(offset));
        msg.setUsername(cursor.getString(offset + 1));
        // MINE and BREAK are read as text, and only the exact string "1" gives true, so "0", null
        // or "true" all give false.
        msg.setMine("1".equals(cursor.getString(offset + 2)));
        msg.setId(cursor.getString(offset + 3));
        msg.setType(cursor.getString(offset + 4));
        msg.setContent(cursor.getString(offset + 5));
        msg.setTimestamp(cursor.getLong(offset + 6));
        msg.setMessNo(cursor.getString(offset + 7));
        msg.setBreakPoint("1".equals(cursor.getString(offset + 8)));
        msg.setUuid(cursor.getString(offset + 9));
        msg.setSendState(cursor.getString(offset + 10));
        return msg;
    }

    @Override
    public IMConversation getConvsationById(String id) {
        // The id is a bound argument, not part of the SQL text. ID is the primary key, so at most
        // one row matches.
        List<IMConversation> list = query("ID = ?", id);
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public void insertConversation(IMConversation conversation) {
        // Goes through the batch path, so a single insert also replaces on conflict inside a
        // transaction.
        insertConversations(Collections.singletonList(conversation));
    }

    @Override
    public void insertConversations(List<IMConversation> conversations) {
        SQLiteDatabase db = getWritableDatabase();
        // One transaction for the whole list: if anything throws before setTransactionSuccessful,
        // endTransaction rolls back every row written so far.
        db.beginTransaction();
        try {
            for (IMConversation c : conversations) {
                ContentValues v = new ContentValues();
                v.put("ID", c.id);
                v.put("NAME", c.name);
                v.put("AVATAR", c.avatar);
                v.put("UNREAD", c.unread);
                v.put("TOP", c.top);
                // Booleans are stored as 1/0, and query reads them back as true only for 1.
                v.put("SLIENCE", c.slience ? 1 : 0);
                v.put("DELETEMSGNO", c.deleteMsgNo);
                v.put("ISDELETE", c.isDelete ? 1 : 0);
                v.put("CLOSED", c.closed ? 1 : 0);
                v.put("GROUPINFO", c.groupInfo);
                v.put("TYPE", c.type);
                // CONFLICT_REPLACE removes any row with the same ID and writes this one, so every
                // column is overwritten, including UNREAD and ISDELETE.
                db.insertWithOnConflict(tableName, null, v, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public List<IMConversation> getConversations() {
        List<IMConversation> list = query(null);
        for (IMConversation c : list) {
            // One message-store lookup per conversation. lastMessage is filled only here, not by
            // getConvsationById or getConvsationByType.
            c.lastMessage = messageOpt.getLastMessage(c.id);
        }
        // Sorts in place by IMConversation's natural order, after lastMessage is set.
        Collections.sort(list);
        return list;
    }

    @Override
    public List<IMConversation> getConvsationByType(String type) {
        return query("TYPE = ?", type);
    }

    @Override
    public void clearTip(String id) {
        ContentValues v = new ContentValues();
        v.put("UNREAD", 0);
        // A null or empty id clears UNREAD on every row. Any other id touches at most its own row,
        // and an unknown id changes nothing.
        if (TextUtils.isEmpty(id)) {
            getWritableDatabase().update(tableName, v, null, null);
        } else {
            getWritableDatabase().update(tableName, v, "ID = ?", new String[]{id});
        }
    }

    @Override
    public void deleteConvsation(String id) {
        // Removes only the conversation row and leaves the user's message table alone.
        getWritableDatabase().delete(tableName, "ID = ?", new String[]{id});
    }

    /**
     * where is SQL text joined into the query, so values must go in args behind ? placeholders.
     * When where is null, args must be empty.
     */
    private List<IMConversation> query(String where, String... args) {
        List<IMConversation> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery("SELECT " + COLUMNS + " FROM " + tableName
                + (where == null ? "" : " WHERE " + where), args);
        try {
            while (cursor.moveToNext()) {
                IMConversation c = new IMConversation();
                c.id = cursor.getString(0);
                c.name = cursor.getString(1);
                c.avatar = cursor.getString(2);
                c.unread = cursor.getInt(3);
                c.top = cursor.getLong(4);
                c.slience = cursor.getInt(5) == 1;
                c.deleteMsgNo = cursor.getString(6);
                c.isDelete = cursor.getInt(7) == 1;
                c.closed = cursor.getInt(8) == 1;
                c.groupInfo = cursor.getString(9);
                c.type = cursor.getString(10);
                list.add(c);
            }
        } finally {
            // Closed in finally so the cursor is released even if reading a row throws.
            cursor.close();
        }
        return list;
    }
}
