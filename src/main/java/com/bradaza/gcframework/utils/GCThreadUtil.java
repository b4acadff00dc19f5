/*
 * Runs Task objects on shared fixed-size thread pools, one pool per requested size, created on
 * first use and never removed from the cache here. Each task runs doInBackground on a worker
 * thread, then exactly one of onSuccess or onFail on that same thread; onCancel runs on the
 * calling thread, and only when the pool rejects the task.
 */
package com.bradaza.gcframework.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * 后台任务: 每种线程数对应一个固定线程池
 */
public class GCThreadUtil {

    /**
     * Keyed by pool size and guarded by getPool's class lock; execute(2, ...) and execute(4, ...),
     * for example, use two separate pools.
     */
    private static final Map<Integer, ExecutorService> POOLS = new HashMap<>();

    /**
     * 后台任务, 回调在执行任务的工作线程上
     */
    public static abstract class Task {
        public abstract Object doInBackground() throws Throwable;

        public abstract void onSuccess(Object result);

        public abstract void onFail(Throwable t);

        public abstract void onCancel();
    }

    /**
     * 在 poolSize 大小的线程池中执行任务; 线程池拒绝时回调 onCancel
     */
    public static void execute(int poolSize, final Task task) {
        ExecutorService pool = getPool(poolSize);
        try {
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    Object result;
                    try {
                        result = task.doInBackground();
                    } catch (Throwable t) {
                        try {
                            // Exceptions from the callbacks are only logged, so they never escape
                            // to the pool's worker thread.
                            task.onFail(t);
                        } catch (Throwable e) {
                            GCLogUtil.error(e);
                        }
                        return;
                    }
                    try {
                        task.onSuccess(result);
                    } catch (Throwable e) {
                        GCLogUtil.error(e);
                    }
                }
            });
        } catch (RejectedExecutionException e) {
            // Fixed pools queue without bound, so rejection comes only after a pool has been shut
            // down, not from load.
            task.onCancel();
        }
    }

    /**
     * 取得(或创建)指定大小的线程池
     */
    private static synchronized ExecutorService getPool(int poolSize) {
        ExecutorService pool = POOLS.get(poolSize);
        if (pool == null) {
            // poolSize must be positive: newFixedThreadPool throws IllegalArgumentException for 0
            // or less, and that propagates out of execute before anything is cached.
            pool = Executors.newFixedThreadPool(poolSize);
            POOLS.put(poolSize, pool);
        }
        return pool;
    }
}
