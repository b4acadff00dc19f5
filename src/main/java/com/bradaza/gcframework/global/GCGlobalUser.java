/*
 * Holds process-wide user state, a start-game timestamp and a uid, in one lazily created instance
 * reached through getInstance.
 */
package com.bradaza.gcframework.global;

/**
 * 用户信息
 */
public class GCGlobalUser {
    private static GCGlobalUser instance;
    private long gcStartGameTime = 0;
    private String uid = "";

    /**
     * Synchronized so that concurrent first calls still create only one instance; the fields
     * themselves are read and written without any locking.
     */
    public static synchronized GCGlobalUser getInstance() {
        if (instance == null) {
            instance = new GCGlobalUser();
        }
        return instance;
    }

    public long getGcStartGameTime() {
        return gcStartGameTime;
    }

    public void setGcStartGameTime(long gcStartGameTime) {
        this.gcStartGameTime = gcStartGameTime;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
