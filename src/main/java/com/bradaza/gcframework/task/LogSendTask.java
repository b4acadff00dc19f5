/*
 * Uploads one stored log row described by a GCDbThreadBean. It serializes the row, picks the
 * endpoint by send log type, encrypts the row's "data" text with SECRET_ONE and posts it through
 * HttpRequestManager. On a successful response, data and crash rows are queued to DbWriteThread
 * for deletion, while package rows stay in place. Exceptions thrown from doInBackground reach
 * onFail, which reports them under UPLOAD_ERROR.
 */
package com.bradaza.gcframework.task;

import app.constants.SdkConfig;
import com.bradaza.gcframework.config.ErrorCodes;
import com.bradaza.gcframework.bean.db.GCDbThreadBean;
import com.bradaza.gcframework.callback.GCHttpResultCallback;
import com.bradaza.gcframework.helper.ServerUrlHelper;
import com.bradaza.gcframework.helper.ErrorReporter;
import com.bradaza.gcframework.helper.HttpRequestManager;
import com.bradaza.gcframework.helper.GsonFactory;
import com.bradaza.gcframework.thread.DbWriteThread;
import com.bradaza.gcframework.utils.CipherUtil;
import com.bradaza.gcframework.utils.GCLogUtil;
import com.bradaza.gcframework.utils.GCThreadUtil;
import com.bradaza.gcframework.utils.NetworkUtil;
import com.google.gson.JsonObject;

public class LogSendTask extends GCThreadUtil.Task {

    private GCDbThreadBean threadBean;

    public LogSendTask(GCDbThreadBean threadBean) {
        this.threadBean = threadBean;
    }

    @Override
    public void onSuccess(Object result) {

    }

    @Override
    public void onFail(Throwable t) {
        ErrorReporter.reportCode(ErrorCodes.UPLOAD_ERROR, t.toString());
    }

    @Override
    public void onCancel() {

    }

    @Override
    public Object doInBackground() throws Throwable {
        // The row is round-tripped through Gson into a JsonObject so that "data" and "dataType"
        // can be read by name, whatever the concrete row class.
        String json = GsonFactory.createGson().toJson(threadBean.getGcDbBaseBean());
        JsonObject jsonObject = GsonFactory.createGson().fromJson(json, JsonObject.class);
        byte[] encipherLog = new byte[1024];
        // url stays empty for a send log type matching no branch, so the check below skips the
        // upload entirely.
        String url = "";
        String secretKey = "";

        if (threadBean.getSendLogType().equals(SdkConfig.TYPE_DATA)) {
            GCLogUtil.debug(jsonObject); //控制参数日志输出
            encipherLog = CipherUtil.encrypt(SdkConfig.SECRET_ONE, jsonObject.get("data").getAsString());
            // Data logs go to a sub-path named by the row's dataType. For example, dataType "x"
            // gives the data log dir followed by "/x".
            url = ServerUrlHelper.getDataLogDir() + "/" + jsonObject.get("dataType").getAsString();
            secretKey = SdkConfig.SECRET_ONE;
        } else if (threadBean.getSendLogType().equals(SdkConfig.TYPE_CRASH)) {
            GCLogUtil.debug(jsonObject); //控制参数日志输出
            url = ServerUrlHelper.getCrashLogDir();
            encipherLog = CipherUtil.encrypt(SdkConfig.SECRET_ONE, jsonObject.get("data").getAsString());
            secretKey = SdkConfig.SECRET_ONE;
        } else if (threadBean.getSendLogType().equals(SdkConfig.TYPE_PACKAGE)) {
            url = ServerUrlHelper.getPackageDir();
            encipherLog = CipherUtil.encrypt(SdkConfig.SECRET_ONE, jsonObject.get("data").getAsString());
            secretKey = SdkConfig.SECRET_ONE;
        }

        if (url != null && !url.isEmpty()) {
            // When offline the task ends without sending, and the row stays in the database for a
            // later dispatch or ResendLogTask pass.
            if (NetworkUtil.isNetworkAvailable()) {
                GCLogUtil.debug(url + "<--->" + threadBean.getSendLogType());

                boolean isCrashLog = SdkConfig.TYPE_CRASH.equals(threadBean.getSendLogType());
                HttpRequestManager.getInstance().postSigned(url, encipherLog, secretKey, isCrashLog, new GCHttpResultCallback() {

                    @Override
                    public void onFailed(String error) {
                        // A failed post is only logged. The row is not deleted, so it remains
                        // available for a later pass.
                        GCLogUtil.errorTag(SdkConfig.FRAMEWORK_NAME, error);
                    }

                    @Override
                    public void onSuccess(String response) {
                        // Package rows are never deleted here, so the next package dispatch finds
                        // the same first row again.
                        if (SdkConfig.TYPE_PACKAGE.equals(threadBean.getSendLogType())) {
                            return;
                        }
                        // The same thread bean is reused as the delete request. Its send log type
                        // lets DbWriteThread clear the matching id from GCGlobalIDQueue.
                        threadBean.setActionType(SdkConfig.ACTION_DELETE);
                        DbWriteThread.getInstance().enqueue(threadBean);
                    }
                });
            }
        }

        return null;
    }
}
