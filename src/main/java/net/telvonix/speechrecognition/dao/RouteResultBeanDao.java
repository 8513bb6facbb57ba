/*
 * Maps RouteResultBean to the ROUTE_RESULT_BEAN table for greenDAO. Properties gives each column
 * an index, and createTable, both bindValues methods and both readEntity methods share that index
 * order, so a new column must be added in every one of them. Writes bind statement slots 1 to 9,
 * reads take cursor columns offset+0 to offset+8, and the id column doubles as the entity key.
 */
package net.telvonix.speechrecognition.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import net.telvonix.speechrecognition.bean.RouteResultBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class RouteResultBeanDao extends AbstractDao<RouteResultBean, Long> {

    public static final String TABLENAME = "ROUTE_RESULT_BEAN";

    /**
     * Properties of entity RouteResultBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The id property is the primary key stored in _id; its index 0 matches cursor offset+0
         * and bind slot 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");//主键id
        public final static Property RouteTyp = new Property(1, String.class, "routeTyp", false, "ROUTE_TYP");//路由类型

        public final static Property ObjectKeyword = new Property(2, String.class, "objectKeyword", false, "OBJECT_KEYWORD");//对象名称
        public final static Property StateNo = new Property(3, String.class, "stateNo", false, "STATE_NO");//当前状态号
        public final static Property OperateRoute = new Property(4, String.class, "operateRoute", false, "OPERATE_ROUTE");//操作路线
        public final static Property PgmId = new Property(5, String.class, "pgmId", false, "PGM_ID");//程序ID
        public final static Property Params = new Property(6, String.class, "params", false, "PARAMS");//待定参数
        public final static Property NodeNo= new Property(7, String.class, "nodeNo", false, "NODE_NO");//节点
        public final static Property OperateDsc = new Property(8, String.class, "operateDsc", false, "OPERATE_DSC");//操作描述内容
    }

    public RouteResultBeanDao(DaoConfig config) {
        super(config);
    }

    /**
     * Session-bound constructor used by DaoSession, which sets the config's identity scope before
     * passing it in.
     */
    public RouteResultBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, both the table statement and the index statement do nothing when
        // their object already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // STATE_NO and OPERATE_DSC are each unique on their own, so no two rows may share either
        // value; SQLite treats NULLs as distinct, so rows that leave them null do not collide.
        db.execSQL("CREATE TABLE " + constraint + "\"ROUTE_RESULT_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ROUTE_TYP\" TEXT," + // 1: routeTyp
                "\"OBJECT_KEYWORD\" TEXT," + // 2: objectKeyword
                "\"STATE_NO\" TEXT UNIQUE ," + // 3: stateNo
                "\"OPERATE_ROUTE\" TEXT," + // 4: operateRoute
                "\"PGM_ID\" TEXT," + // 5: pgmId
                "\"PARAMS\" TEXT," + // 6: params
                "\"NODE_NO\" TEXT," + // 7: nodeNo:节点
                "\"OPERATE_DSC\" TEXT UNIQUE );"); // 8: operateDsc
        // Indexes the pair STATE_NO, OPERATE_DSC in ascending order; uniqueness of the pair
        // already follows from each column being unique by itself.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_ROUTE_RESULT_BEAN_STATE_NO_OPERATE_DSC ON \"ROUTE_RESULT_BEAN\"" +
                " (\"STATE_NO\" ASC,\"OPERATE_DSC\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ROUTE_RESULT_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RouteResultBean entity) {
        // Clearing first matters because statements are reused: a null field skips its bind, so
        // without the clear that slot would keep the previous entity's value instead of NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves slot 1 NULL, which lets SQLite AUTOINCREMENT choose the next row
            // id.
            stmt.bindLong(1, id);
        }

        String routeTyp = entity.getRouteTyp();
        if (routeTyp != null) {
            stmt.bindString(2, routeTyp);
        }

        String objectKeyword = entity.getObjectKeyword();
        if (objectKeyword != null) {
            stmt.bindString(3, objectKeyword);
        }

        String stateNo = entity.getStateNo();
        if (stateNo != null) {
            stmt.bindString(4, stateNo);
        }

        String operateRoute = entity.getOperateRoute();
        if (operateRoute != null) {
            stmt.bindString(5, operateRoute);
        }

        String pgmId = entity.getPgmId();
        if (pgmId != null) {
            stmt.bindString(6, pgmId);
        }

        String params= entity.getParams();
        if (params != null) {
            stmt.bindString(7, params);
        }

        String nodeNo= entity.getNodeNo();
        if (nodeNo != null) {
            stmt.bindString(8, nodeNo);
        }

        String operateDsc = entity.getOperateDsc();
        if (operateDsc != null) {
            // Each slot is one above its property index, so operateDsc, index 8, binds to slot 9.
            stmt.bindString(9, operateDsc);
        }


    }

    /**
     * Same binding as the DatabaseStatement version, for the plain Android statement type; the two
     * must stay in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RouteResultBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String routeTyp = entity.getRouteTyp();
        if (routeTyp != null) {
            stmt.bindString(2, routeTyp);
        }

        String objectKeyword = entity.getObjectKeyword();
        if (objectKeyword != null) {
            stmt.bindString(3, objectKeyword);
        }

        String stateNo = entity.getStateNo();
        if (stateNo != null) {
            stmt.bindString(4, stateNo);
        }

        String operateRoute = entity.getOperateRoute();
        if (operateRoute != null) {
            stmt.bindString(5, operateRoute);
        }

        String pgmId = entity.getPgmId();
        if (pgmId != null) {
            stmt.bindString(6, pgmId);
        }

        String params= entity.getParams();
        if (params != null) {
            stmt.bindString(7, params);
        }

        String nodeNo= entity.getNodeNo();
        if (nodeNo != null) {
            stmt.bindString(8, nodeNo);
        }

        String operateDsc = entity.getOperateDsc();
        if (operateDsc != null) {
            stmt.bindString(9, operateDsc);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row window that starts at offset; a NULL id reads as
        // null, where getLong alone would give 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public RouteResultBean readEntity(Cursor cursor, int offset) {
        // Builds a new entity from columns offset+0 to offset+8 in property order; NULL columns
        // become null fields, and weightSum and the icon fields keep their defaults.
        RouteResultBean entity = new RouteResultBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // routeTyp
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // objectKeyword
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // stateNo
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // operateRoute
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // pgmId
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // params
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // nodeNo
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // operateDsc
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RouteResultBean entity, int offset) {
        // Overwrites all nine persisted fields in place and leaves weightSum and the icon fields
        // as they were on the object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRouteTyp(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setObjectKeyword(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStateNo(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOperateRoute(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPgmId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setParams(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNodeNo(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setOperateDsc(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(RouteResultBean entity, long rowId) {
        // Writes the insert's row id back into the entity, so the same object has a key afterwards
        // and later updates or deletes find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RouteResultBean entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RouteResultBean entity) {
        // Requires a non-null entity; returns true once an id has been set or assigned by an
        // insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
