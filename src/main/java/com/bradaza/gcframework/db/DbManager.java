/*
 * Singleton wrapper around an xUtils database named gc_sdk.db at version 1, which opens on the
 * first getInstance call. That first call needs GCGlobalConfig's activity to be set beforehand,
 * because it initializes xUtils with that activity's Application. Without it the call throws
 * IllegalStateException and leaves the instance null, so a later call can try again. The other
 * methods pass straight through to the xUtils DbManager and hand its DbException to the caller.
 */
package com.bradaza.gcframework.db;

import android.app.Activity;

import com.bradaza.gcframework.global.GCGlobalConfig;

import org.xutils.db.Selector;
import org.xutils.db.table.TableEntity;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * SDK 数据库(gc_sdk.db), 封装 xUtils 的 DbManager
 */
public class DbManager {

    private static final String DB_NAME = "gc_sdk.db";
    private static final int DB_VERSION = 1;

    private static DbManager instance;
    private final org.xutils.DbManager db;

    private DbManager(org.xutils.DbManager db) {
        this.db = db;
    }

    /**
     * 单例; 首次调用时初始化 xUtils 并打开数据库, 需先设置 Activity 上下文
     */
    public static synchronized DbManager getInstance() {
        if (instance == null) {
            // This check runs only while no instance exists; once the database is open, a later
            // null activity no longer matters.
            Activity activity = GCGlobalConfig.getInstance().getActivityContext();
            if (activity == null) {
                throw new IllegalStateException("GCGlobalConfig activity context is not set");
            }
            // The Application context outlives the activity, so the database stays usable after
            // that activity finishes.
            x.Ext.init(activity.getApplication());
            org.xutils.DbManager.DaoConfig config = new org.xutils.DbManager.DaoConfig()
                    .setDbName(DB_NAME)
                    .setDbVersion(DB_VERSION);
            // Assigned only after the database opens, so if x.getDb throws, the instance stays
            // null for the next attempt.
            instance = new DbManager(x.getDb(config));
        }
        return instance;
    }

    /**
     * 插入一条记录(自增 id 不回写到对象)
     */
    public void save(Object entity) throws DbException {
        db.save(entity);
    }

    /**
     * 按 id 删除记录
     */
    public void delete(Object entity) throws DbException {
        db.delete(entity);
    }

    /**
     * 按 id 更新记录, 可指定列
     */
    public void update(Object entity, String... updateColumnNames) throws DbException {
        db.update(entity, updateColumnNames);
    }

    /**
     * 查询构造器
     */
    public <T> Selector<T> selector(Class<T> entityType) throws DbException {
        return db.selector(entityType);
    }

    /**
     * 表中记录数
     */
    public long findCount(Class<?> entityType) throws DbException {
        // Builds a new selector on each call and runs a count on it, so an empty table gives 0.
        return db.selector(entityType).count();
    }

    /**
     * 表信息(toString 为表名)
     */
    public <T> TableEntity<T> getTable(Class<T> entityType) throws DbException {
        return db.getTable(entityType);
    }

    /**
     * 执行不返回结果的 sql
     */
    public void execNonQuery(String sql) throws DbException {
        db.execNonQuery(sql);
    }
}
