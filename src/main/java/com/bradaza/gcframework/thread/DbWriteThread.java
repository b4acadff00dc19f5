/*
 * Single background thread that serializes database writes. Callers enqueue GCDbThreadBean
 * requests, and run drains them in order, applying insert, delete or update. An insert with a send
 * log type then asks LogDispatchThread to send that type. A delete removes the row and its tracked
 * id while holding LogDispatchThread's monitor. Once the table is empty and its SQLite
 * autoincrement counter is above MAX_RECORD_COUNT, the counter is reset. The thread starts on the
 * first getInstance call and loops forever.
 */
package com.bradaza.gcframework.thread;

import com.bradaza.gcframework.config.ConfigKeys;
import app.constants.SdkConfig;
import com.bradaza.gcframework.bean.db.GCDbCrashLogBean;
import com.bradaza.gcframework.bean.db.GCDbDataLogBean;
import com.bradaza.gcframework.bean.db.GCDbSequenceBean;
import com.bradaza.gcframework.bean.db.GCDbThreadBean;
import com.bradaza.gcframework.config.ConfigStore;
import com.bradaza.gcframework.db.DbManager;
import org.xutils.db.table.TableEntity;
import com.bradaza.gcframework.global.GCGlobalIDQueue;
import com.bradaza.gcframework.utils.GCLogUtil;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 负责通过enqueue方式插入到数据库
 */

public class DbWriteThread extends Thread {

    /**
     * lock guards draining and the wait/notify handshake. The queue is concurrent, so enqueue adds
     * to it without holding lock.
     */
    private Object lock = new Object();
    private ConcurrentLinkedQueue<GCDbThreadBean> queue = new ConcurrentLinkedQueue<>();
    /**
     * Starting true means enqueue calls made before run first waits skip notify; run drains those
     * items on its first pass.
     */
    private boolean draining = true;
    private static DbWriteThread instance;

    DbWriteThread() {
    }

    /**
     * 单例调用
     */
    public synchronized static DbWriteThread getInstance() {
        if (instance == null) {
            synchronized (DbWriteThread.class) {
                if (instance == null) {
                    instance = new DbWriteThread();
                    // The thread starts as soon as it is created, so the first enqueue already has
                    // a consumer.
                    instance.start();
                }
            }
        }

        return instance;
    }


    /**
     * 根据实体类中的操作类型判断需要处理的操作
     */
    private synchronized void handleAction(GCDbThreadBean bean) throws Exception {
        // The action type is compared with equals on the bean's value. Any exception here
        // propagates to run, which logs it and moves on to the next request.
        if (bean.getActionType().equals(SdkConfig.ACTION_INSERT)) {
            DbManager.getInstance().save(bean.getGcDbBaseBean());
            // 保存后再按日志类型发送, 使本条记录随本次发送上报
            if (bean.getSendLogType() != null) {
                LogDispatchThread.getInstance().enqueueLogType(bean.getSendLogType());
            }
        } else if (bean.getActionType().equals(SdkConfig.ACTION_DELETE)) {

            // 删除与移除id同持分发线程的锁, 使分发的查询与标记不会夹在两者之间而重发已删除的记录
            synchronized (LogDispatchThread.getInstance()) {
                // The delete and id removal happen inside LogDispatchThread's monitor, the same
                // one its synchronized dispatchLogType holds.
                DbManager.getInstance().delete(bean.getGcDbBaseBean());
                try {
                    // Only crash and data rows have tracked ids. A bean whose class does not match
                    // its send log type throws ClassCastException, which is printed and ignored.
                    if (SdkConfig.TYPE_CRASH.equals(bean.getSendLogType())) {
                        GCGlobalIDQueue.removeCrashId(((GCDbCrashLogBean) bean.getGcDbBaseBean()).getId());
                    } else if (SdkConfig.TYPE_DATA.equals(bean.getSendLogType())) {
                        GCGlobalIDQueue.removeDataId(((GCDbDataLogBean) bean.getGcDbBaseBean()).getId());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The row count runs after the delete, outside the dispatch lock.
            long rowCount = DbManager.getInstance().findCount(bean.getGcDbBaseBean().getClass());
            if (rowCount == 0) {
                /*当相关数据全部清空时，查询表中的最大自增id记录，并与最大数量进行判断，如果超过最大数量则直接重置*/
                TableEntity<?> tableInfo = DbManager.getInstance().getTable(bean.getGcDbBaseBean().getClass());
                // SQLite's sqlite_sequence table keeps the last autoincrement value per table,
                // keyed by table name; tableInfo.toString() is used as that name.
                GCDbSequenceBean gcDbSequenceBean = DbManager.getInstance()
                        .selector(GCDbSequenceBean.class)
                        .where("name", "==", tableInfo.toString())
                        .findFirst();

                if (gcDbSequenceBean != null) {
                    if (gcDbSequenceBean.getSeq() > SdkConfig.MAX_RECORD_COUNT) {
                        // Deleting the sequence entry while the table is empty makes the next
                        // insert start its id again at 1.
                        DbManager.getInstance().execNonQuery("DELETE  FROM sqlite_sequence where name='" + tableInfo.toString() + "'");
                        GCLogUtil.debug(String.format(
                                ConfigStore.getInstance().getValue(ConfigKeys.SQLITE_RESET_SEQ_MSG),
                                tableInfo.toString()));
                    }
                }
            }

        } else if (bean.getActionType().equals(SdkConfig.ACTION_UPDATE)) {
            DbManager.getInstance().update(bean.getGcDbBaseBean());
        } else {
            GCLogUtil.errorTag(SdkConfig.FRAMEWORK_NAME, ConfigStore.getInstance().getValue(ConfigKeys.WRITE_LOG_FILE_TYPE_ERROR_MSG));

        }
    }

    /**
     * 重写run，循环处理queue中的元素
     */
    @Override
    public void run() {
        while (true) {
            // run holds lock for the whole drain, so enqueue callers wait at their synchronized
            // block until lock.wait releases it.
            synchronized (lock) {
                draining = true;
                while (!queue.isEmpty()) {
                    try {
                        // Each request's failure is logged and the loop continues, so one bad
                        // request does not block the ones after it.
                        handleAction(queue.poll());
                    } catch (Exception E) {
                        GCLogUtil.errorTag(SdkConfig.FRAMEWORK_NAME, E);
                    }
                }
                draining = false;
                try {
                    // wait releases lock until enqueue notifies. An interrupt is logged, and the
                    // loop drains again.
                    lock.wait();
                } catch (InterruptedException E) {
                    GCLogUtil.error(SdkConfig.FRAMEWORK_NAME, E);
                }
            }
        }
    }

    /**
     * 往线程队列中添加元素
     */
    public void enqueue(GCDbThreadBean bean) {
        // The bean is added before taking lock, so a bean added mid-drain is picked up by run's
        // inner loop. If run is already waiting, draining is false and notify wakes it.
        queue.add(bean);
        synchronized (lock) {
            if (!draining) {
                lock.notify();
            }
        }
    }
}
