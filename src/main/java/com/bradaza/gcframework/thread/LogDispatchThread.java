/*
 * Single background thread that turns log-type requests into uploads. enqueueLogType adds a type
 * string, run drains the strings in order, and dispatchLogType reads the matching rows. It starts
 * a LogSendTask for each row whose id GCGlobalIDQueue does not report as known. Data and crash
 * types send every such row, while the package type sends only the first package row.
 * DbWriteThread synchronizes on this instance while deleting rows, and dispatchLogType is
 * synchronized on the same instance, so a query and its id checks never fall between a row's
 * delete and the removal of its id.
 */
package com.bradaza.gcframework.thread;

import com.bradaza.gcframework.config.ConfigKeys;
import app.constants.SdkConfig;
import com.bradaza.gcframework.bean.db.GCDbCrashLogBean;
import com.bradaza.gcframework.bean.db.GCDbDataLogBean;
import com.bradaza.gcframework.bean.db.GCDbPackageBean;
import com.bradaza.gcframework.bean.db.GCDbThreadBean;
import com.bradaza.gcframework.config.ConfigStore;
import com.bradaza.gcframework.db.DbManager;
import com.bradaza.gcframework.global.GCGlobalIDQueue;
import com.bradaza.gcframework.task.LogSendTask;
import com.bradaza.gcframework.utils.GCLogUtil;
import com.bradaza.gcframework.utils.GCThreadUtil;
import com.bradaza.gcframework.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 负责通过日志类型来处理日志的查询及发送
 */

public class LogDispatchThread extends Thread {

    private Object lock = new Object();
    private ConcurrentLinkedQueue<String> queue = new ConcurrentLinkedQueue<>();
    /**
     * Starting true means enqueueLogType calls made before run first waits do not notify; run
     * handles those types on its first pass.
     */
    private boolean draining = true;
    private static LogDispatchThread instance;

    LogDispatchThread() {
    }

    /**
     * 单例调用，获取队列线程对象
     */
    public synchronized static LogDispatchThread getInstance() {
        if (instance == null) {
            synchronized (LogDispatchThread.class) {
                if (instance == null) {
                    instance = new LogDispatchThread();
                    // The thread is started on creation, so requests queued from the first call
                    // onward have a consumer.
                    instance.start();
                }
            }
        }

        return instance;
    }

    private synchronized void dispatchLogType(String logType) {
        // When offline the requested type is dropped without sending. Rows wait for a later
        // request or a ResendLogTask pass.
        if (!NetworkUtil.isNetworkAvailable()) {
            return;
        }
        // ConcurrentLinkedQueue rejects null elements, so logType arriving here is never null.
        if (logType.equals(SdkConfig.TYPE_DATA)) {
            List<GCDbDataLogBean> gcDbDataLogBeanList = new ArrayList<>();
            try {
                // Any exception from the query is logged, and the empty list leaves nothing to
                // send.
                gcDbDataLogBeanList = DbManager.getInstance().selector(GCDbDataLogBean.class).findAll();
            } catch (Exception E) {
                GCLogUtil.error(SdkConfig.FRAMEWORK_NAME, E);
            }

            if (gcDbDataLogBeanList != null && !gcDbDataLogBeanList.isEmpty()) {
                for (GCDbDataLogBean bean : gcDbDataLogBeanList) {
                    // Rows for which compareDataId returns true are skipped. DbWriteThread removes
                    // the id after deleting the row.
                    if (!GCGlobalIDQueue.compareDataId(bean.getId())) {
                        GCDbThreadBean gcDbThreadBean = new GCDbThreadBean();
                        gcDbThreadBean.setSendLogType(SdkConfig.TYPE_DATA);
                        gcDbThreadBean.setGcDbBaseBean(bean);
                        GCThreadUtil.execute(SdkConfig.LOG_SEND_POOL_SIZE, new LogSendTask(gcDbThreadBean));
                    }
                }
            }
        } else if (logType.equals(SdkConfig.TYPE_CRASH)) {
            List<GCDbCrashLogBean> gcDbCrashLogBeanList = new ArrayList<>();
            try {
                gcDbCrashLogBeanList = DbManager.getInstance().selector(GCDbCrashLogBean.class).findAll();
            } catch (Exception E) {
                GCLogUtil.error(SdkConfig.FRAMEWORK_NAME, E);
            }

            if (gcDbCrashLogBeanList != null && !gcDbCrashLogBeanList.isEmpty()) {
                for (GCDbCrashLogBean bean : gcDbCrashLogBeanList) {
                    if (!GCGlobalIDQueue.compareCrashId(bean.getId())) {
                        GCDbThreadBean gcDbThreadBean = new GCDbThreadBean();
                        gcDbThreadBean.setSendLogType(SdkConfig.TYPE_CRASH);
                        gcDbThreadBean.setGcDbBaseBean(bean);
                        GCThreadUtil.execute(SdkConfig.LOG_SEND_POOL_SIZE, new LogSendTask(gcDbThreadBean));
                    }
                }
            }
        } else if (logType.equals(SdkConfig.TYPE_PACKAGE)) {
            GCDbPackageBean gcDbPackageBean = null;
            try {
                // Only the first package row is read. Package rows are not deleted after upload,
                // so each package request picks that same row.
                gcDbPackageBean = DbManager.getInstance().selector(GCDbPackageBean.class).findFirst();
            } catch (Exception E) {
                GCLogUtil.error(SdkConfig.FRAMEWORK_NAME, E);
            }
            if (gcDbPackageBean != null) {
                GCDbThreadBean gcDbThreadBean = new GCDbThreadBean();
                gcDbThreadBean.setSendLogType(SdkConfig.TYPE_PACKAGE);
                gcDbThreadBean.setGcDbBaseBean(gcDbPackageBean);
                // Unlike ResendLogTask, package sends here use LOG_SEND_POOL_SIZE.
                GCThreadUtil.execute(SdkConfig.LOG_SEND_POOL_SIZE, new LogSendTask(gcDbThreadBean));
            }
        } else {
            // A type matching none of the three is only logged.
            GCLogUtil.errorTag(SdkConfig.FRAMEWORK_NAME, ConfigStore.getInstance().getValue(ConfigKeys.WRITE_LOG_FILE_TYPE_ERROR_MSG));

        }
    }

    /**
     * 重写run，循环处理queue中的元素
     */
    @Override
    public void run() {
        while (true) {
            synchronized (lock) {
                // draining is set while the queue empties and cleared to wait, so enqueueLogType only
                // notifies a waiting thread. Items added during draining are taken by the inner
                // loop.
                draining = true;
                while (!queue.isEmpty()) {
                    // Types are handled one at a time in queue order. A repeated type repeats the
                    // query, and its id checks decide which rows are sent again.
                    dispatchLogType(queue.poll());
                }
                draining = false;
                try {
                    // wait releases lock until enqueueLogType notifies. An interrupt is logged,
                    // and the loop drains again.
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
    public void enqueueLogType(String logType) {
        // The type is added before taking lock, so a type added mid-drain is taken by run's inner
        // loop without a notify.
        queue.add(logType);
        synchronized (lock) {
            if (!draining) {
                lock.notify();
            }
        }
    }
}
