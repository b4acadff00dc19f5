/*
 * Maps SQLite's own sqlite_sequence table so the current autoincrement value of each table can be
 * read; the class has getters and no setters.
 */
package com.bradaza.gcframework.bean.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * sqlite 自增序列表(只读)
 */
@Table(name = "sqlite_sequence")
public class GCDbSequenceBean {

    // 表名
    @Column(name = "name", isId = true, autoGen = false)
    private String name;

    // 当前最大自增 id
    @Column(name = "seq")
    private long seq;

    public String getName() {
        return name;
    }

    public long getSeq() {
        return seq;
    }
}
