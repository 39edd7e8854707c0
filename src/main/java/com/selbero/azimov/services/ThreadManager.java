/*
 * Holds one process-wide cached thread pool, created with the class, which reuses idle threads and
 * starts new ones as tasks need them.
 */
package com.selbero.azimov.services;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The app's shared worker threads. */
public class ThreadManager {

    private static final ThreadManager sInstance = new ThreadManager();

    /**
     * Not shut down by this class; the pool ends threads that stay idle for a minute.
     */
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();

    public static ThreadManager getInstance() {
        return sInstance;
    }

    public ExecutorService getExecutor() {
        return mExecutor;
    }
}
