package com.xyz.event.common;

import com.xyz.event.utils.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs Workers one after another on a single background thread, in submission order.
 */
public class TaskManager {

    private static final String TAG = "TaskManager";
    /**
     * Volatile for the double-checked lock.
     */
    private static volatile TaskManager sInstance;

    private final ExecutorService mExecutor;

    public static TaskManager getInstance() {
        if (sInstance == null) {
            synchronized (TaskManager.class) {
                if (sInstance == null) {
                    sInstance = new TaskManager();
                }
            }
        }
        return sInstance;
    }

    private TaskManager() {
        // A single thread keeps workers strictly ordered. EventInit relies on this so the
        // registration runs before any report queued after it.
        mExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "xyz-event-task");
                // A daemon thread never keeps the process alive on its own.
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    /**
     * Queues the worker; an exception it throws is logged and does not stop later workers.
     */
    public void run(final Worker worker) {
        // A null worker is dropped silently.
        if (worker == null) {
            return;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    worker.work();
                } catch (Throwable t) {
                    Logger.e(TAG, "任务执行异常：" + t);
                }
            }
        });
    }
}
