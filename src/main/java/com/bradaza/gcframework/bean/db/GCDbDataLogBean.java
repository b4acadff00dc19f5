package com.bradaza.gcframework.bean.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 数据(事件)日志表
 */
@Table(name = "gc_data_log")
public class GCDbDataLogBean {

    /**
     * SQLite generates this on insert, so leave it unset when building a new row to save.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;

    // 事件类型, 上报地址的最后一段
    @Column(name = "dataType")
    private String dataType;

    // 上报内容(json)
    @Column(name = "data")
    private String data;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
