/*
 * Static sets of crash and data log ids that are currently being sent. A compare call claims an
 * id, and the matching remove call must follow or the id stays blocked for good.
 */
package com.bradaza.gcframework.global;

import java.util.HashSet;
import java.util.Set;

/**
 * 正在上报的日志id, 避免同一条记录重复发送
 */
public class GCGlobalIDQueue {
    private static final Set<Integer> crashIds = new HashSet<>();
    private static final Set<Integer> dataIds = new HashSet<>();

    /**
     * 已在队列中返回 true, 否则加入队列并返回 false
     */
    public static synchronized boolean compareCrashId(int id) {
        // Set.add returns false for an id already present. For example, the first call with 7
        // returns false, and a second returns true until removeCrashId(7) is called.
        return !crashIds.add(id);
    }

    public static synchronized void removeCrashId(int id) {
        crashIds.remove(id);
    }

    public static synchronized boolean compareDataId(int id) {
        return !dataIds.add(id);
    }

    public static synchronized void removeDataId(int id) {
        dataIds.remove(id);
    }
}
