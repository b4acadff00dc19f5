/*
 * Re-sends rows left in the database, provided the network is available. Each crash log row whose
 * id GCGlobalIDQueue does not report as known gets its own LogSendTask, and the first package row,
 * if any, gets one too. Data log rows are not handled here. Each part runs only when its server
 * path helper returns non-null. A DbException is logged and leaves that part with nothing to send.
 */
package com.bradaza.gcframework.task;

import app.constants.SdkConfig;
import org.xutils.ex.DbException;
import com.bradaza.gcframework.bean.db.GCDbCrashLogBean;
import com.bradaza.gcframework.bean.db.GCDbPackageBean;
import com.bradaza.gcframework.bean.db.GCDbThreadBean;
import com.bradaza.gcframework.db.DbManager;
import com.bradaza.gcframework.global.GCGlobalIDQueue;
import com.bradaza.gcframework.helper.ServerUrlHelper;
import com.bradaza.gcframework.utils.GCLogUtil;
import com.bradaza.gcframework.utils.GCThreadUtil;
import com.bradaza.gcframework.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public class ResendLogTask extends GCThreadUtil.Task {


    @Override
    public Object doInBackground() throws Throwable {

        /*
         * 数据库中log表，所有记录重新发送
         */
        if (!NetworkUtil.isNetworkAvailable()) {
            // Network availability is checked once up front; a later drop is met per send by
            // LogSendTask's own check.
            return null;
        }

        /*
         * 发送 crash log
         */
        if (ServerUrlHelper.getCrashLogDir() != null) {
            // The list starts empty, so a DbException sends nothing. findAll may also give null,
            // which the check below covers.
            List<GCDbCrashLogBean> gcDbCrashLogBeanList = new ArrayList<>();
            try {
                gcDbCrashLogBeanList = DbManager.getInstance().selector(GCDbCrashLogBean.class).findAll();
            } catch (DbException E) {
                GCLogUtil.error(SdkConfig.FRAMEWORK_NAME, E);
            }

            if (gcDbCrashLogBeanList != null && !gcDbCrashLogBeanList.isEmpty()) {
                for (GCDbCrashLogBean bean : gcDbCrashLogBeanList) {
                    // Rows for which compareCrashId returns true are skipped. DbWriteThread
                    // removes a crash id from GCGlobalIDQueue after deleting its row.
                    if (!GCGlobalIDQueue.compareCrashId(bean.getId())) {
                        GCDbThreadBean gcDbThreadBean = new GCDbThreadBean();
                        gcDbThreadBean.setSendLogType(SdkConfig.TYPE_CRASH);
                        gcDbThreadBean.setGcDbBaseBean(bean);
                        GCThreadUtil.execute(SdkConfig.LOG_SEND_POOL_SIZE, new LogSendTask(gcDbThreadBean));
                    }
                }
            }
        }

        /**
         * 发送 package 数据
         */
        if (ServerUrlHelper.getPackageDir() != null) {
            GCDbPackageBean gcDbPackageBean = null;
            try {
                // Only the first package row is read per pass.
                gcDbPackageBean = DbManager.getInstance().selector(GCDbPackageBean.class).findFirst();
            } catch (DbException E) {
                GCLogUtil.error(SdkConfig.FRAMEWORK_NAME, E);
            }
            if (gcDbPackageBean != null) {
                GCDbThreadBean gcDbThreadBean = new GCDbThreadBean();
                gcDbThreadBean.setSendLogType(SdkConfig.TYPE_PACKAGE);
                gcDbThreadBean.setGcDbBaseBean(gcDbPackageBean);
                // Passes 1 where crash logs pass SdkConfig.LOG_SEND_POOL_SIZE. Package rows are not
                // deleted after upload, so every pass picks the same first row.
                GCThreadUtil.execute(1, new LogSendTask(gcDbThreadBean));
            }
        }

        return null;
    }

    @Override
    public void onSuccess(Object result) {

    }

    @Override
    public void onFail(Throwable t) {

    }

    @Override
    public void onCancel() {

    }
}
