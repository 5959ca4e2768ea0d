/*
 * Shares one fixed pool of 10 threads across the app, built on the first getInstance through the
 * holder class. Tasks beyond ten wait in the pool's queue.
 */
package com.example.hedingding.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 *
 * @description 线程池，异步任务
 */
public class ThreadUtils {

    private ExecutorService mExecutorService = null;

    /**
     * 创建线程池
     */
    private ThreadUtils() {
        mExecutorService = Executors.newFixedThreadPool(10);
    }

    private static class SingleInstance {

        public static ThreadUtils mThreadUtils = new ThreadUtils();
    }

    public static ThreadUtils getInstance() {
        return SingleInstance.mThreadUtils;
    }

    /**
     * 开始异步任务
     *
     * @param runnable 要执行的任务
     */
    public void startTask(Runnable runnable) {
        // The returned Future is dropped, so a task's exception is never reported.
        mExecutorService.submit(runnable);
    }
}
