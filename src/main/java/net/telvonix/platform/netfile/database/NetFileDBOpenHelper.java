/*
 * Opens netfilelog.db and gives each user a separate transfer table, named from
 * Session.getUserId(). The constructor creates that table at once with the same schema as
 * onCreate. onUpgrade renames an older single table to the user's table.
 */
package net.telvonix.platform.netfile.database;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import net.telvonix.provider.tools.Session;

public class NetFileDBOpenHelper extends SQLiteOpenHelper  {

	private static final String DBNAME = "netfilelog.db";

	private static final int VERSION = 4;

	/**
	 * The "%s" is filled in once by the constructor, so user id 42 gives fileupdownlog_42.
	 */
	private String tblName = "fileupdownlog_%s";

	public NetFileDBOpenHelper(Context context) {
		super(context, DBNAME, null, VERSION);
		tblName = String.format(tblName, Session.getUserId());
		// getWritableDatabase runs onCreate or onUpgrade first, so an older table is renamed
		// before the CREATE IF NOT EXISTS runs and is kept rather than replaced by an empty one.
		createTable();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		db.execSQL(
				"CREATE TABLE IF NOT EXISTS "
						+ tblName
						+ "(id TEXT , moduleid varchar(100),pkvalue varchar(100),netpath varchar(100),localfile varchar(100), downlength INTEGER, downspeed INTEGER, totallength INTEGER, modifytime TEXT, upordown INTEGER, state INTEGER,donetime varchar(100),virtualuplength INTEGER,upfileuuid varchar(100),updownpath varchar(100),priority INTEGER,primary key(id,localfile))");

	}

	private void createTable() {
		SQLiteDatabase database = getWritableDatabase();
		database.execSQL(
				"CREATE TABLE IF NOT EXISTS "
						+ tblName
						+ "(id TEXT , moduleid varchar(100),pkvalue varchar(100),netpath varchar(100),localfile varchar(100), downlength INTEGER, downspeed INTEGER, totallength INTEGER, modifytime TEXT, upordown INTEGER, state INTEGER,donetime varchar(100),virtualuplength INTEGER,upfileuuid varchar(100),updownpath varchar(100),priority INTEGER,primary key(id,localfile))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Renames the old shared table only if it exists, and it goes to whichever user opens the
		// database first after the upgrade.
		if (DatabaseUtils.longForQuery(db,
				"SELECT count(*) FROM sqlite_master WHERE type=? AND name=?", new String[]{"table", "fileupdownlog"}) > 0) {
			db.execSQL("alter table fileupdownlog rename to " + tblName);
		}
	}

	public String getTblName() {
		return tblName;
	}

}
