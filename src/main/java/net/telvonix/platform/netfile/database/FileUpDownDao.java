/*
 * Keeps a per-user SQLite record of file uploads and downloads and updates it as transfers run.
 * Each method gets a database from NetFileDBOpenHelper, which also supplies the table name, and
 * runs one parameterized statement on it. Most updates find a row by moduleid, pkvalue, netpath
 * and localfile together. query(netpath, localfile), delete(ids) and getDownloadById use other
 * keys. Rows read back are turned into NetFileEntity objects by getNetFileEntityByCursor. The
 * state column is moved by stopDoing, stopWaiting, restart, done, startAll and updatePriority, and
 * the query methods select rows by those state values.
 */
package net.telvonix.platform.netfile.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.telvonix.platform.netfile.entity.FileUpDown;
import net.telvonix.platform.netfile.entity.FileUpDownState;
import net.telvonix.platform.netfile.entity.NetFileEntity;
import net.telvonix.provider.tools.time.DateFormatUtil;

public class FileUpDownDao {

    private NetFileDBOpenHelper openHelper;
    private Context context;

    public FileUpDownDao(Context context) {
        // Building the helper runs its CREATE TABLE IF NOT EXISTS, so the current user's table
        // exists before any method here is called.
        openHelper = new NetFileDBOpenHelper(context.getApplicationContext());
        this.context = context;
    }

    /**
     * @param downLoadFileEntityList 插入需要下载的内容
     */
    public void insert(List<NetFileEntity> downLoadFileEntityList) {
        // An empty list does nothing. A duplicate entity in the list is skipped, because the first
        // copy is already stored when the second is checked. insert(NetFileEntity) checks again,
        // so each new element costs two count queries.
        for (int i = 0; i < downLoadFileEntityList.size(); i++) {
            // 如果已经存在不在入库
            if (!isExists(downLoadFileEntityList.get(i)))
                insert(downLoadFileEntityList.get(i));
        }
    }

    /**
     * @param netFileEntity 插入需要下载的内容
     */
    public void insert(NetFileEntity netFileEntity) {
        // Existence is tested on the four-column key, while the table's primary key is (id,
        // localfile). An entity whose four columns match an existing row is not inserted, even if
        // its id differs.
        if (isExists(netFileEntity)) {
            return;
        }
        Log.e("downLoadFileEntityList", netFileEntity.localfile + "插入数据库成功");
        SQLiteDatabase database = this.openHelper.getWritableDatabase();
        // The array holds thirteen bound values for thirteen placeholders, and priority is the
        // literal 9 in the SQL. donetime and virtualuplength start as null. If the id and
        // localfile pair already exists, the primary key makes execSQL throw SQLException.
        database.execSQL(
                "insert into " + openHelper.getTblName()
                        + "(id,moduleid,pkvalue,netpath, localfile,downlength,downspeed,totallength,modifytime,upordown,state,upfileuuid,updownpath,priority) values(?,?,?,?,?,?,?,?,?,?,?,?,?,9)",
                new Object[]{netFileEntity.id, netFileEntity.moduleid,
                        netFileEntity.pkvalue, netFileEntity.netpath,
                        netFileEntity.localfile, netFileEntity.downlength,
                        netFileEntity.downspeed, netFileEntity.totallength,
                        netFileEntity.modifytime, netFileEntity.upordown,
                        netFileEntity.state, netFileEntity.upfileuuid,
                        netFileEntity.updownpath});
        database.close();
    }

    /**
     * 更新已传输长度和速度
     */
    public void updataLenth(NetFileEntity netFileEntity) {
        SQLiteDatabase database = this.openHelper.getWritableDatabase();

        // When no row matches the four-column key, the statement changes nothing and raises no
        // error.
        database.execSQL(
                "update "
                        + openHelper.getTblName()
                        + " set downlength = ? ,downspeed = ?  where  moduleid = ? and pkvalue = ? and netpath =? and localfile = ?",
                new Object[]{netFileEntity.downlength,
                        netFileEntity.downspeed, netFileEntity.moduleid,
                        netFileEntity.pkvalue, netFileEntity.netpath,
                        netFileEntity.localfile});

        database.close();
    }

    /**
     * 更新虚拟上传值
     */
    @Deprecated
    public void updataVirtualLenth(NetFileEntity netFileEntity) {
        SQLiteDatabase database = this.openHelper.getWritableDatabase();
        // Writes only virtualuplength, which queryVirtualuplength reads back.
        database.execSQL(
                "update "
                        + openHelper.getTblName()
                        + " set virtualuplength = ? where  moduleid = ? and pkvalue = ? and netpath =? and localfile = ?",
                new Object[]{netFileEntity.virtualuplength,
                        netFileEntity.moduleid, netFileEntity.pkvalue,
                        netFileEntity.netpath, netFileEntity.localfile});
        database.close();
    }

    /**
     * 更新状态，并记录更新时间
     */
    public void updateState(NetFileEntity netFileEntity) {
        Log.e("FileUpDownDao",
                netFileEntity.netpath + "更新下载状态为：" + netFileEntity.state);
        // donetime is stamped on every state change, not only on completion, so it holds the time
        // of the latest change. It uses the DateFormatUtil pattern.
        String donetime = DateFormatUtil.format_yyyy_MM_dd_HH_mm_ss
                .format(new Date());
        SQLiteDatabase database = this.openHelper.getWritableDatabase();
        database.execSQL(
                "update "
                        + openHelper.getTblName()
                        + " set state = ?,donetime = ? where  moduleid = ? and pkvalue = ? and netpath =? and localfile = ? ",
                new Object[]{netFileEntity.state, donetime,
                        netFileEntity.moduleid, netFileEntity.pkvalue,
                        netFileEntity.netpath, netFileEntity.localfile});
        database.close();
    }

    /**
     * 停止下载
     */
    public void stopDoing(NetFileEntity netFileEntity) {
        Log.e("FileUpDownDao", netFileEntity.netpath + " ---- stopDoing");
        // The state is also set on the caller's object, so that object matches the stored row
        // after the call.
        netFileEntity.state = FileUpDownState.STATE_SUSPEND;
        updateState(netFileEntity);
    }

    /**
     * 停止等待
     */
    public void stopWaiting(NetFileEntity netFileEntity) {
        Log.e("FileUpDownDao", netFileEntity.netpath + " ---- stopWaiting");
        // Same path as stopDoing, with STATE_WATTING as the new state.
        netFileEntity.state = FileUpDownState.STATE_WATTING;
        updateState(netFileEntity);
    }

    /**
     * 全部开始
     */
    public void startAll(int upordown) {
        Log.e("FileUpDownDao", " ---- startAll");
        // The update is not limited to one module or pkvalue, and it binds the raw numbers 4 and 6
        // rather than FileUpDownState constants.
        SQLiteDatabase database = this.openHelper.getWritableDatabase();
        // Every row in this direction goes to state 4, except finished rows (state 6).
        database.execSQL(
                "update " + openHelper.getTblName()
                        + " set state = ? where upordown = ? and state != ? ",
                new Object[]{4, upordown, 6});
        database.close();
    }

    /**
     * 重新下载
     */
    public void restart(NetFileEntity netFileEntity) {
        Log.e("FileUpDownDao", netFileEntity.netpath + "重新上传或下载");
        // The new state goes onto the entity first and is then bound as the row's state.
        // downlength goes back to 0 and priority to 9, the same value insert gives. totallength
        // and modifytime are copied from the caller's entity, so they must be filled in before the
        // call.
        netFileEntity.state = FileUpDownState.STATE_WATTING;
        SQLiteDatabase database = this.openHelper.getWritableDatabase();
        database.execSQL(
                "update "
                        + openHelper.getTblName()
                        + " set state = ? ,downlength = 0,totallength = ?,modifytime =?,priority = 9 where  moduleid = ? and pkvalue = ? and  netpath = ? and localfile = ? ",
                new Object[]{netFileEntity.state,
                        netFileEntity.totallength, netFileEntity.modifytime,
                        netFileEntity.moduleid, netFileEntity.pkvalue,
                        netFileEntity.netpath, netFileEntity.localfile});
        database.close();
    }

    /**
     * 降低优先级，优先级降到0时更新状态
     */
    public void updatePriority(NetFileEntity netFileEntity) {
        SQLiteDatabase database = this.openHelper.getWritableDatabase();
        // The two statements must run in this order: the second tests the priority the first has
        // just lowered. A row inserted with 9 reaches 0 on the ninth call, so that call ends with
        // state 5. On a tenth call the priority becomes -1, the second statement no longer
        // matches, and the state stays 4.
        database.execSQL(
                "update "
                        + openHelper.getTblName()
                        + " set priority = priority-1, state = ? where  moduleid = ? and pkvalue = ? and  netpath =? and localfile = ?",
                new Object[]{4, netFileEntity.moduleid, netFileEntity.pkvalue,
                        netFileEntity.netpath, netFileEntity.localfile});

        database.execSQL(
                "update "
                        + openHelper.getTblName()
                        + " set state = ? where  moduleid = ? and pkvalue = ? and priority = 0 and netpath =? and localfile = ?",
                new Object[]{5, netFileEntity.moduleid,
                        netFileEntity.pkvalue, netFileEntity.netpath,
                        netFileEntity.localfile});
        database.close();
    }

    /**
     * 完成下载
     */
    public void done(NetFileEntity netFileEntity) {
        Log.e("FileUpDownDao", netFileEntity.netpath + "完成下载");
        // Delegates to updateState, so completion also sets donetime.
        netFileEntity.state = FileUpDownState.STATE_SUCCESS;
        updateState(netFileEntity);
    }

    /**
     * 更新文件大小
     */
    public void updateTotallength(NetFileEntity netFileEntity) {

        SQLiteDatabase database = this.openHelper.getWritableDatabase();

        // Only totallength changes; downlength and state are left as they are.
        database.execSQL(
                "update "
                        + openHelper.getTblName()
                        + " set totallength = ? where  moduleid = ? and pkvalue = ? and netpath =? and localfile = ?",
                new Object[]{netFileEntity.totallength,
                        netFileEntity.moduleid, netFileEntity.pkvalue,
                        netFileEntity.netpath, netFileEntity.localfile});

    }

    /**
     * 查询出当前文件的记录
     */
    public NetFileEntity query(String netpath, String localfile) {
        SQLiteDatabase database = this.openHelper.getReadableDatabase();
        NetFileEntity netFileEntity = null;
        // Only netpath and localfile are matched, not the module.
        Cursor cursor = database.rawQuery("select * from "
                        + openHelper.getTblName() + " where netpath=? and localfile=?",
                new String[]{netpath, localfile});

        // Only the first matching row is returned, and there is no ORDER BY to fix which row that
        // is. Returns null when nothing matches.
        if (cursor.moveToNext()) {
            netFileEntity = getNetFileEntityByCursor(cursor);
        }
        cursor.close();

        database.close();
        return netFileEntity;
    }

    /**
     * 删除
     */
    public void delete(NetFileEntity netFileEntity) {
        SQLiteDatabase database = this.openHelper.getWritableDatabase();
        // Deletes the row or rows that match all four key columns.
        database.execSQL("delete from " + openHelper.getTblName()
                + " where moduleid = ? and pkvalue = ? and netpath=? and localfile=?", new Object[]{netFileEntity.moduleid,
                netFileEntity.pkvalue, netFileEntity.netpath, netFileEntity.localfile});
        database.close();
    }

    /**
     * 根据id删除
     */
    public void delete(List<String> ids) {
        SQLiteDatabase database = this.openHelper.getWritableDatabase();
        // Adds one placeholder per id. Three ids give "?,?,?", and ids.toArray() supplies the
        // values in the same order.
        StringBuilder placeholders = new StringBuilder();
        for (int i = 0; i < ids.size(); i++) {
            placeholders.append(i == 0 ? "?" : ",?");
        }
        database.execSQL("delete from " + openHelper.getTblName()
                + " where id  in (" + placeholders
                + ")", ids.toArray());
        database.close();
    }

    /**
     * 删除当前模块中无用的文件
     */
    public void deleteUnuseByModule(List<NetFileEntity> fileEntities) {
        // moduleid and pkvalue come from the first element only, so the list must not be empty;
        // get(0) on an empty list throws. Entries from other modules add only their netpath to the
        // keep list.
        NetFileEntity fileEntity = fileEntities.get(0);
        List<Object> args = new ArrayList<Object>();
        args.add(fileEntity.moduleid);
        args.add(fileEntity.pkvalue);
        StringBuilder judge = new StringBuilder("(");
        for (NetFileEntity entity : fileEntities) {
            // args already holds two values, so the first pass writes "?" and later passes write
            // ",?". Two entities give "(?,?)" with args [moduleid, pkvalue, p1, p2]. A null
            // netpath is bound as the string "null".
            judge.append(args.size() > 2 ? ",?" : "?");
            args.add(String.valueOf(entity.netpath));
        }
        judge.append(")");

        SQLiteDatabase database = this.openHelper.getWritableDatabase();
        // Deletes that module's rows whose netpath is missing from the list. localfile is not
        // checked, so every row that shares a kept netpath stays.
        database.execSQL("delete from " + openHelper.getTblName()
                + " where moduleid = ? and pkvalue = ? and netpath not in " + judge, args.toArray());
        database.close();

    }

    /**
     * state为6时删除所有完成的记录，否则删除该方向的全部记录
     */
    public void deleteAll(int upordown, int state) {
        SQLiteDatabase database = this.openHelper.getWritableDatabase();

        // If the caller passes STATE_SUCCESS, the delete uses the literal 6 and ignores upordown,
        // so it clears matching rows in both directions. For any other state value, every row of
        // that direction is deleted, whatever its state.
        if (state == FileUpDownState.STATE_SUCCESS) {
            database.execSQL("delete from " + openHelper.getTblName()
                            + " where state=?",
                    new Object[]{6});
        } else {
            database.execSQL("delete from " + openHelper.getTblName()
                    + " where upordown=? ", new Object[]{upordown});

        }

        database.close();
    }

    /**
     * 查询出该方向上所有记录的url（去重）
     */
    public List<String> queryUndoneUrl(int upordown) {
        SQLiteDatabase database = this.openHelper.getWritableDatabase();
        // DISTINCT collapses rows that share a netpath. The query has no state filter, so rows in
        // any state are included.
        Cursor cursor = database.rawQuery("select DISTINCT netpath from "
                        + openHelper.getTblName() + " where upordown = ?",
                new String[]{String.valueOf(upordown)});

        List<String> netpathlist = new ArrayList<String>();
        while (cursor.moveToNext()) {
            netpathlist.add(cursor.getString(0));
        }
        cursor.close();
        return netpathlist;
    }

    /**
     * 查询等待中的任务
     */
    public List<NetFileEntity> queryWaiting(int upordown) {

        SQLiteDatabase database = this.openHelper.getWritableDatabase();
        // "4" is bound as text. SQLite's INTEGER column affinity converts it to a number before
        // comparing, so rows stored as 4 match.
        Cursor cursor = database.rawQuery("select * from "
                        + openHelper.getTblName()
                        + " where upordown = ? and state = ? ",
                new String[]{String.valueOf(upordown),
                        String.valueOf(4)});

        List<NetFileEntity> list = new ArrayList<NetFileEntity>();
        while (cursor.moveToNext()) {
            list.add(getNetFileEntityByCursor(cursor));
        }
        cursor.close();
        return list;

    }

    /**
     * 查询状态不为6和0的任务
     */
    public List<NetFileEntity> queryRunnable(int upordown) {

        SQLiteDatabase database = this.openHelper.getWritableDatabase();
        // Leaves out only states 6 and 0. Rows in states such as 2, 4 or 5 are returned.
        Cursor cursor = database.rawQuery("select * from "
                        + openHelper.getTblName()
                        + " where upordown = ? and state != ? and state != ?",
                new String[]{String.valueOf(upordown),
                        String.valueOf(6),
                        String.valueOf(0)});

        List<NetFileEntity> list = new ArrayList<NetFileEntity>();
        while (cursor.moveToNext()) {
            list.add(getNetFileEntityByCursor(cursor));
        }
        cursor.close();
        return list;

    }

    /**
     * 查询出状态为4的内容，按优先级降序
     */
    public List<NetFileEntity> queryDone() {
        SQLiteDatabase database = this.openHelper.getWritableDatabase();

        // Covers both directions. The highest priority comes first, and rows with equal priority
        // have no fixed order.
        Cursor cursor = database.rawQuery("select * from "
                        + openHelper.getTblName()
                        + " where state = ? order by priority desc",
                new String[]{String.valueOf(4)});
        List<NetFileEntity> list = new ArrayList<NetFileEntity>();
        while (cursor.moveToNext()) {
            list.add(getNetFileEntityByCursor(cursor));
        }
        cursor.close();

        return list;
    }

    /**
     * 查询出当前模块当前业务下的所有文件，upordown为2时不区分方向
     */
    public List<NetFileEntity> queryAllByModule(int upordown, String moduleid,
                                                String pkvalue) {
        SQLiteDatabase database = this.openHelper.getWritableDatabase();

        Cursor cursor;
        // With FileUpDown.ALL the direction filter is dropped. id is a TEXT column, so "order by
        // id desc" sorts as strings: "9" comes before "10".
        if (upordown == FileUpDown.ALL) {
            cursor = database.rawQuery("select * from "
                            + openHelper.getTblName()
                            + " where  moduleid = ? and pkvalue = ? order by id desc",
                    new String[]{moduleid, pkvalue});
        } else {
            cursor = database.rawQuery("select * from "
                            + openHelper.getTblName()
                            + " where upordown = ? and moduleid = ? and pkvalue = ? order by id desc",
                    new String[]{String.valueOf(upordown), moduleid, pkvalue});
        }

        List<NetFileEntity> list = new ArrayList<NetFileEntity>();
        while (cursor.moveToNext()) {
            list.add(getNetFileEntityByCursor(cursor));
        }
        cursor.close();

        return list;
    }

    /**
     * 根据id 获取下载实体类
     */
    public NetFileEntity getDownloadById(int upordown, String moduleid,
                                         String pkvalue, String id) {
        SQLiteDatabase database = this.openHelper.getWritableDatabase();
        // Only the first row is read. Since the primary key is (id, localfile), several rows can
        // share an id with different localfiles, and only one of them is returned.
        Cursor cursor = database.rawQuery("select * from "
                        + openHelper.getTblName()
                        + " where upordown = ? and moduleid = ? and pkvalue = ? and id = ? order by id asc",
                new String[]{String.valueOf(upordown), moduleid, pkvalue, id});
        NetFileEntity netFileEntity = null;
        if (cursor.moveToNext()) {
            netFileEntity = getNetFileEntityByCursor(cursor);
        }
        cursor.close();

        return netFileEntity;
    }

    /**
     * 查询当前正在进行的任务数
     */
    public int queryDoing(int upordown) {
        SQLiteDatabase database = this.openHelper.getWritableDatabase();

        // count(*) always gives exactly one row, so reading column 0 without checking moveToNext's
        // result returns 0 when nothing matches.
        Cursor cursor = database.rawQuery("select count(*) from "
                        + openHelper.getTblName()
                        + " where upordown = ? and state = ? ",
                new String[]{String.valueOf(upordown),
                        String.valueOf(2)});
        cursor.moveToNext();
        int count = cursor.getInt(0);
        cursor.close();

        return count;

    }

    /**
     * Returns false when no row matches. Only the first matching row's state is compared with 2.
     */
    public Boolean isDoing(NetFileEntity netFileEntity) {
        SQLiteDatabase database = this.openHelper.getWritableDatabase();

        Cursor cursor = database.rawQuery("select state from "
                        + openHelper.getTblName()
                        + " where  moduleid = ? and pkvalue = ? and netpath =? and localfile = ?",
                new String[]{netFileEntity.moduleid, netFileEntity.pkvalue,
                        netFileEntity.netpath, netFileEntity.localfile});

        boolean doing = false;
        if (cursor.moveToNext()) {
            doing = cursor.getInt(0) == 2;
        }

        cursor.close();

        return doing;

    }

    /**
     * 查询当前文件在库中的记录数
     *
     * @return 如果返回0，说明库中没有当前文件信息
     */
    public int queryTotallength(NetFileEntity netFileEntity) {
        SQLiteDatabase db = this.openHelper.getWritableDatabase();
        // A null column list selects all columns. Only the number of matching rows is used, and it
        // can be above 1 because the primary key includes id.
        Cursor cursor = db.query(
                openHelper.getTblName(),
                null,
                "moduleid = ? and pkvalue = ? and netpath = ? and localfile = ?",
                new String[]{netFileEntity.moduleid, netFileEntity.pkvalue,
                        netFileEntity.netpath, netFileEntity.localfile}, null,
                null, null, null);
        int count = cursor.getCount();
        cursor.close();
        db.close();
        return count;
    }

    /**
     * 查询该条数据是否存在
     */
    public boolean isExists(NetFileEntity netFileEntity) {
        // isExists underlies both insert overloads, which rely on it to skip rows that are already
        // stored.
        return queryTotallength(netFileEntity) > 0;
    }

    /**
     * 查询当前下载大小
     */
    public int queryDownlength(NetFileEntity netFileEntity) {
        SQLiteDatabase database = this.openHelper.getWritableDatabase();
        Cursor cursor = database.rawQuery("select downlength from "
                        + openHelper.getTblName()
                        + "  where moduleid = ? and pkvalue = ? and netpath =? and localfile = ?",
                new String[]{netFileEntity.moduleid, netFileEntity.pkvalue,
                        netFileEntity.netpath, netFileEntity.localfile});

        // Returns 0 when no row matches, which cannot be told apart from a stored length of 0.
        int downlength = 0;
        if (cursor.moveToNext()) {
            downlength = cursor.getInt(0);
        }
        cursor.close();

        return downlength;
    }

    /**
     * 当前文件传输长度，作为虚拟进度使用
     */
    public int queryVirtualuplength(NetFileEntity netFileEntity) {
        SQLiteDatabase database = this.openHelper.getWritableDatabase();

        Cursor cursor = database.rawQuery("select virtualuplength from "
                        + openHelper.getTblName()
                        + "  where moduleid = ? and pkvalue = ? and netpath =? and localfile = ?",
                new String[]{netFileEntity.moduleid, netFileEntity.pkvalue,
                        netFileEntity.netpath, netFileEntity.localfile});

        int virtualuplength = 0;
        if (cursor.moveToNext()) {
            virtualuplength = cursor.getInt(0);
        }
        cursor.close();

        return virtualuplength;
    }

    /**
     * 当前文件优先级
     */
    public int queryPriority(NetFileEntity netFileEntity) {
        SQLiteDatabase database = this.openHelper.getWritableDatabase();

        Cursor cursor = database.rawQuery("select priority from "
                        + openHelper.getTblName()
                        + "  where moduleid = ? and pkvalue = ? and netpath =? and localfile = ?",
                new String[]{netFileEntity.moduleid, netFileEntity.pkvalue,
                        netFileEntity.netpath, netFileEntity.localfile});

        // A missing row also gives 0, the value at which updatePriority sets state 5.
        int virtualuplength = 0;
        if (cursor.moveToNext()) {
            virtualuplength = cursor.getInt(0);
        }
        cursor.close();
        return virtualuplength;
    }

    /**
     * 获取文件对象
     */
    public NetFileEntity getNetFileEntityByCursor(Cursor cursor) {
        // Columns are looked up by name, so the result does not depend on column order in "select
        // *". donetime and priority are not copied into the entity.
        NetFileEntity netFileEntity = new NetFileEntity();

        netFileEntity.id = cursor.getString(cursor.getColumnIndex("id"));
        netFileEntity.moduleid = cursor.getString(cursor
                .getColumnIndex("moduleid"));
        netFileEntity.pkvalue = cursor.getString(cursor
                .getColumnIndex("pkvalue"));
        netFileEntity.netpath = cursor.getString(cursor
                .getColumnIndex("netpath"));
        netFileEntity.localfile = cursor.getString(cursor
                .getColumnIndex("localfile"));

        netFileEntity.downlength = cursor.getInt(cursor
                .getColumnIndex("downlength"));
        netFileEntity.downspeed = cursor.getInt(cursor
                .getColumnIndex("downspeed"));
        netFileEntity.totallength = cursor.getInt(cursor
                .getColumnIndex("totallength"));
        netFileEntity.modifytime = cursor.getString(cursor
                .getColumnIndex("modifytime"));
        netFileEntity.upordown = cursor.getInt(cursor
                .getColumnIndex("upordown"));
        netFileEntity.state = cursor.getInt(cursor.getColumnIndex("state"));
        netFileEntity.virtualuplength = cursor.getInt(cursor
                .getColumnIndex("virtualuplength"));

        netFileEntity.upfileuuid = cursor.getString(cursor
                .getColumnIndex("upfileuuid"));
        netFileEntity.updownpath = cursor.getString(cursor
                .getColumnIndex("updownpath"));

        return netFileEntity;
    }

    /**
     * The state values are text literals, which INTEGER affinity converts before comparing. The
     * count covers both directions for one module and pkvalue.
     */
    public int queryTanslateing(String moduleid, String pkvalue) {
        SQLiteDatabase database = this.openHelper.getWritableDatabase();

        Cursor cursor = database
                .rawQuery(
                        "select count(*) from " + openHelper.getTblName()
                                + " where moduleid = ? and pkvalue = ? and state in ('2','3','4')",
                        new String[]{moduleid, pkvalue});
        // count(*) always gives one row, so the unchecked moveToNext still leaves column 0
        // readable.
        cursor.moveToNext();
        int count = cursor.getInt(0);
        cursor.close();
        return count;

    }

}
