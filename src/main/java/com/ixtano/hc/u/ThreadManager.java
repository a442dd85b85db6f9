/*
 * Hands out two executors from a singleton: a three-thread fixed pool and a single-thread
 * executor. Each is built on its first request and then reused for every later call.
 */
package com.ixtano.hc.u;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's two long-running executors. Each of their tasks may loop forever, so the two pools
 * never share threads.
 */
public class ThreadManager {

    private static final int FIXED_POOL_SIZE = 3;

    private static volatile ThreadManager mInstance;

    private ExecutorService mFixedPool;
    private ExecutorService mSinglePool;

    private ThreadManager() {
    }

    public static ThreadManager getInstance() {
        if (mInstance == null) {
            synchronized (ThreadManager.class) {
                if (mInstance == null) {
                    mInstance = new ThreadManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * A fixed pool with its own threads, made on first use; it runs the heartbeat.
     */
    public synchronized ExecutorService getFixedPoolThread() {
        // The getter is synchronized, so concurrent first calls cannot create two pools; once
        // created, a pool is returned as is and never replaced here.
        if (mFixedPool == null) {
            mFixedPool = Executors.newFixedThreadPool(FIXED_POOL_SIZE);
        }
        return mFixedPool;
    }

    /**
     * A single-thread executor, made on first use; it runs the report queue.
     */
    public synchronized ExecutorService getSinglePoolThread() {
        if (mSinglePool == null) {
            mSinglePool = Executors.newSingleThreadExecutor();
        }
        return mSinglePool;
    }
}
