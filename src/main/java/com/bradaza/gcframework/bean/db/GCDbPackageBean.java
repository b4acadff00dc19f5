package com.bradaza.gcframework.bean.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 安装包信息表
 */
@Table(name = "gc_package")
public class GCDbPackageBean {

    /**
     * SQLite assigns this on insert because autoGen is true.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;

    // 上报内容(json)
    @Column(name = "data")
    private String data;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
