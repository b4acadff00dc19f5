/*
 * Carrier that bundles a database action, a log type and one table record, so that a single object
 * describes a whole database or send task.
 */
package com.bradaza.gcframework.bean.db;

/**
 * 数据库线程/发送任务的参数: 操作类型, 日志类型及记录
 */
public class GCDbThreadBean {

    // 数据库操作: SdkConfig.ACTION_*
    private String actionType;
    // 日志类型: SdkConfig.TYPE_*
    private String sendLogType;
    // 表记录(GCDbCrashLogBean / GCDbDataLogBean / GCDbPackageBean)
    private Object gcDbBaseBean;

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getSendLogType() {
        return sendLogType;
    }

    public void setSendLogType(String sendLogType) {
        this.sendLogType = sendLogType;
    }

    public Object getGcDbBaseBean() {
        return gcDbBaseBean;
    }

    public void setGcDbBaseBean(Object gcDbBaseBean) {
        this.gcDbBaseBean = gcDbBaseBean;
    }
}
