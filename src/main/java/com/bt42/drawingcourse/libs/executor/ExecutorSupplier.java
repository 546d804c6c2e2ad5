package com.bt42.drawingcourse.libs.executor;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Process-wide supplier of the background executor.
 */
public class ExecutorSupplier {
    private static final int NUMBER_OF_THREADS = 3;
    private static ExecutorSupplier sInstance;
    private final ExecutorService mBackgroundTasks;

    private ExecutorSupplier() {
        // Daemon threads, so an idle pool never keeps the process alive.
        mBackgroundTasks = Executors.newFixedThreadPool(NUMBER_OF_THREADS, runnable -> {
            Thread thread = new Thread(runnable, "background-task");
            thread.setDaemon(true);
            return thread;
        });
    }

    public static synchronized ExecutorSupplier getInstance() {
        if (sInstance == null) {
            sInstance = new ExecutorSupplier();
        }
        return sInstance;
    }

    /**
     * A small fixed pool; tasks beyond its size wait in order.
     */
    public Executor forBackgroundTasks() {
        return mBackgroundTasks;
    }
}
