/*
 * Caches contact records in a local SQLite table and reads them back as SortUser objects, beside a
 * per-owner table of selection and call counts and a table of sync times. The singleton needs init
 * with a Context before any other method, because init builds the CachesDBHelper whose table names
 * every query uses and records the current user as owner. Writes use INSERT OR REPLACE on the
 * tables' unique keys, and reads map each row through the private getUser(Cursor).
 */
package net.telvonix.platform.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.provider.bean.SortUser;
import net.telvonix.provider.tools.SQLUtil;
import net.telvonix.provider.tools.Session;
import net.telvonix.provider.tools.Utils;

/**
 * 数据操作类
 */

public class CacheContactDao {
	private CachesDBHelper dbHelper;
	private DatabaseManager manager;
	private static CacheContactDao instance;
	/**
	 * Captured once in init from Session, so a later change of logged-in user is not seen until
	 * init runs again.
	 */
	private String owerId;

	private CacheContactDao() {
	}

	public static synchronized CacheContactDao getInstance() {
		if (instance == null) {
			instance = new CacheContactDao();
		}
		return instance;
	}

	public synchronized CacheContactDao init(Context context) {
		dbHelper = new CachesDBHelper(context.getApplicationContext());
		manager = DatabaseManager.getInstance(dbHelper);
		owerId = Session.getUserId();
		return this;
	}

	/**
	 * 清空所有的缓存
	 */
	public void clear() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Only the contact table is emptied; the count table and the sync-time row stay.
		db.delete(dbHelper.getTblName(), null, null);
	}

	/**
	 * 批量插入所有的SortUser
	 *
	 * @param list
	 */
	public void setUsers(List<SortUser> list) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction(); // 开启事务
		// If any insert throws, endTransaction runs without setTransactionSuccessful and the whole
		// batch rolls back. A row with the same orgNo and userId replaces the old one, which also
		// resets photoTime to the current milliseconds.
		try {
		for (SortUser user : list) {
			// The column list and the 24 values must stay in the same order. firstLetters is
			// filled from getPinYin.
			db.execSQL(
					"INSERT OR REPLACE INTO "
							+
							dbHelper.getTblName()
							+ "(sortLetters,firstLetters,cstNo,cstName,orgNo,orgName,phone,posNo,posName,userId,userName,validState,email,address,birthday,photo,posId , cstId,  orgId,  empNo,  empId,  empName,userCode,photoTime) values" +
							"(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
					new Object[]{user.getSortLetters(), user.getPinYin(), user.getCstNo(),
							user.getCstName(), user.getOrgNo(), user.getOrgName(), user.getPhone(),
							user.getPosNo(), user.getPosName(), user.getUserId(), user.getUserName(),
							user.getValidState(),
							user.getEmail(), user.getAddress(),
							user.getBirthday(),
							user.getPhoto(), user.getPosId(),
							user.getCstId(), user.getOrgId(), user.getEmpNo(), user.getEmpId(), user.getEmpName(), user.getUserCode(), System.currentTimeMillis()});

		}
		db.setTransactionSuccessful(); // 设置事务成功完成
		} finally {
		db.endTransaction(); // 结束事务
		}
	}

	/**
	 * 根据部门编号，获取缓存的联系人
	 *
	 * @param orgNo
	 * @return
	 */
	public List<SortUser> getUsers(String orgNo) {
		List<SortUser> users = new ArrayList<SortUser>();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// The left join keeps contacts that have no count row for this owner. ifnull turns their
		// missing counts into 0, so they sort after any contact picked at least once.
		String sql = "select t1.*,ifnull(t2.selectednum,0) selectednum,ifnull(t2.callnum,0) callnum from " + dbHelper.getTblName() + " t1 left join " +
				"(select * from " + dbHelper.getLinTblName() + " t3 where t3.owerId=?" +
				") t2 " +
				"on t1.userId=t2.userId";
		sql +=
				" where orgNo = ? and validState = ? order by selectednum desc";
		// Argument order follows the placeholders: owerId fills the subquery first, then orgNo,
		// then "A" for validState. Only rows whose validState is "A" come back.
		String[] args = {owerId, orgNo, "A"};
		SQLUtil.printSql(sql, args);
		Cursor cursor = db.rawQuery(sql, args);
		SortUser user;
		while (cursor.moveToNext()) {
			user = getUser(cursor);
			users.add(user);
		}
		cursor.close();
		return users;
	}

	/**
	 * 根据用户编号，获取用户
	 *
	 * @param userId
	 * @return
	 */
	public SortUser getUser(String userId) {
		SortUser user = null;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "select t1.*,ifnull(t2.selectednum,0) selectednum,ifnull(t2.callnum,0) callnum from " + dbHelper.getTblName() + " t1 left join " +
				"(select * from " + dbHelper.getLinTblName() + " t3 where t3.owerId=?" +
				") t2 " +
				"on t1.userId=t2.userId";
		sql +=
				" where t1.userId = ? and validState = ? order by selectednum desc";
		String[] args = {owerId, userId, "A"};
		Cursor cursor = db.rawQuery(sql, args);
		// Only the first row is read. The contact table is unique on orgNo plus userId, so a user
		// listed under several orgs yields one of those rows. Returns null when nothing matches.
		if (cursor.moveToNext()) {
			user = getUser(cursor);
		}
		cursor.close();
		return user;
	}

	/**
	 * 获取一个部门及下级部门的联系人
	 */
	public List<SortUser> getUsersByOrgs(List<String> orgIds) {
		List<SortUser> users = new ArrayList<SortUser>();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Counts are fixed at 0 here instead of being joined, so the results carry no selection or
		// call history.
		String sql = "select *,0 selectednum, 0 callnum from " + dbHelper.getTblName();
		sql +=
				" where orgNo in ('" + Utils.joinCollection(escapeQuotes(orgIds), "','") + "') and validState = ? order" +
						" by selectednum desc";
		String[] args = {"A"};
		Cursor cursor = db.rawQuery(sql, args);
		SortUser user;
		while (cursor.moveToNext()) {
			user = getUser(cursor);
			users.add(user);
		}
		cursor.close();
		return users;
	}

	/**
	 * 根据用户id集合，设置选中的用户列表
	 */
	public List<SortUser> getUsersByUserIds(List<String> userIds) {
		List<SortUser> users = new ArrayList<SortUser>();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "select *,0 selectednum, 0 callnum from " + dbHelper.getTblName();
		sql +=
				" where userId in ('" + Utils.joinCollection(escapeQuotes(userIds), "','") + "') and validState = ? order" +
						" by selectednum desc";
		String[] args = {"A"};
		Cursor cursor = db.rawQuery(sql, args);
		SortUser user;
		while (cursor.moveToNext()) {
			user = getUser(cursor);
			users.add(user);
		}
		cursor.close();
		return users;
	}

	/**
	 * 将单引号转义，使取值可以安全地放入 SQL 字符串字面量中
	 */
	private static List<String> escapeQuotes(List<String> values) {
		if (values == null) {
			return null;
		}
		List<String> escaped = new ArrayList<String>();
		for (String value : values) {
			// Doubling a single quote is how SQL writes a quote inside a quoted literal. Null
			// entries stay null, and a null list returns null.
			escaped.add(value == null ? null : value.replace("'", "''"));
		}
		return escaped;
	}

	/**
	 * 通过该联系人，增加权重
	 *
	 * @param user
	 */
	public void increaseWeight(SortUser user) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Stores the counts already held by user and adds nothing, so the caller must raise
		// selectednum or callnum first. The count table is unique on userId alone, so this
		// replaces that user's row whichever owerId wrote it.
		db.execSQL(
				"INSERT OR REPLACE INTO " +
						dbHelper.getLinTblName()
						+ "(owerId,userId,selectednum,callnum) values(?,?,?,?)",
				new Object[]{owerId, user.getUserId(), user.getSelectednum(), user.getCallnum()});
	}

	public String getSyncTime() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String whereClause = "tblNam = ?";
		String[] whereArgs = {dbHelper.getTblName()};
		String syncTime = "";
		Cursor c = db.query(CachesDBHelper.TABLE_SYNC_TIME, null, whereClause, whereArgs, null, null, null, null);
		// The sync table is unique on tblNam, so at most one row matches; when none does, the
		// empty string is returned.
		while (c.moveToNext())
			syncTime = c.getString(c.getColumnIndex("syncTime"));
		c.close();
		return syncTime;
	}

	public void updateSyncTime(String syncTime) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues item = new ContentValues();
		item.put("tblNam", dbHelper.getTblName());
		item.put("syncTime", syncTime);
		db.insertWithOnConflict(CachesDBHelper.TABLE_SYNC_TIME, null, item, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * 私有的
	 *
	 * @param cursor
	 * @return
	 */
	private SortUser getUser(Cursor cursor) {
		SortUser user = new SortUser();
		user.setSortLetters(cursor.getString(cursor.getColumnIndex("sortLetters")));
		user.setPinYin(cursor.getString(cursor.getColumnIndex("firstLetters")));
		user.setCstNo(cursor.getString(cursor.getColumnIndex("cstNo")));
		user.setCstName(cursor.getString(cursor.getColumnIndex("cstName")));
		user.setOrgNo(cursor.getString(cursor.getColumnIndex("orgNo")));
		user.setOrgName(cursor.getString(cursor.getColumnIndex("orgName")));
		user.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
		user.setPosNo(cursor.getString(cursor.getColumnIndex("posNo")));
		user.setPosName(cursor.getString(cursor.getColumnIndex("posName")));
		user.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
		user.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
		user.setValidState(cursor.getString(cursor.getColumnIndex("validState")));
		user.setEmail(cursor.getString(cursor.getColumnIndex("email")));
		user.setAddress(cursor.getString(cursor.getColumnIndex("address")));
		user.setBirthday(cursor.getString(cursor.getColumnIndex("birthday")));
		user.setPhoto(cursor.getString(cursor.getColumnIndex("photo")));
		// Every query here selects selectednum and callnum, either from the join or as constant 0.
		// A cursor missing either column cannot be mapped.
		user.setSelectednum(cursor.getInt(cursor.getColumnIndex("selectednum")));
		user.setCallnum(cursor.getInt(cursor.getColumnIndex("callnum")));

		user.setPosId(cursor.getString(cursor.getColumnIndex("posId")));
		user.setCstId(cursor.getString(cursor.getColumnIndex("cstId")));
		user.setOrgId(cursor.getString(cursor.getColumnIndex("orgId")));
		user.setEmpNo(cursor.getString(cursor.getColumnIndex("empNo")));
		user.setEmpId(cursor.getString(cursor.getColumnIndex("empId")));
		user.setEmpName(cursor.getString(cursor.getColumnIndex("empName")));
		user.setUserCode(cursor.getString(cursor.getColumnIndex("userCode")));
		return user;
	}

	public void updatePhotoTime(String userId, String photoTime) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		// The stored value is userId followed by photoTime: userId u1 and photoTime 42 store u142,
		// and getPhotoTime returns that combined string. Every org row of that user is updated.
		values.put("photoTime", userId + photoTime);
		db.update(dbHelper.getTblName(), values, "userId = ?", new String[]{userId});
	}

	public String getPhotoTime(String userId) {
		String str = "";
		SQLiteDatabase db = manager.getWritableDatabase();
		Cursor c = null;
		try {
			// Opened through DatabaseManager instead of dbHelper, and released with closeDatabase
			// in finally. Errors are printed and yield the empty string; when several rows match,
			// the last one read wins.
			c = db.query(dbHelper.getTblName(), null, "userId = ?", new String[]{userId}, null, null, null);
			str = "";
			while (c.moveToNext()) {
				str = c.getString(c.getColumnIndex("photoTime"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
			manager.closeDatabase();
		}
		return !TextUtils.isEmpty(str) ? str : "";
	}
}
