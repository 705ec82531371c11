/*
 * Runs downloads on a fixed pool of three threads. Extra downloads wait in an unbounded
 * PriorityBlockingQueue, ordered by the comparable wrapper that submit builds around each
 * DownLoadRuannable.
 */
package com.selretix.bunny.core;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs at most three downloads at once, the waiting ones in priority order.
 */
public class FileExecutorService extends ThreadPoolExecutor {
    public FileExecutorService() {
        super(3, 3, 0, TimeUnit.MILLISECONDS, new PriorityBlockingQueue<Runnable>());
    }

    @Override
    public Future<?> submit(Runnable task) {
        // Any Runnable other than a DownLoadRuannable throws ClassCastException here.
        PriorityTask ptask = new PriorityTask((DownLoadRuannable) task);
        execute(ptask);
        return ptask;
    }

    private static final class PriorityTask extends FutureTask<DownLoadRuannable> implements Comparable {
        private final DownLoadRuannable task;

        @Override
        public int compareTo(Object o) {
            return compareByPriority((PriorityTask) o);
        }

        public PriorityTask(DownLoadRuannable task) {
            super(task, null);
            this.task = task;
        }

        public int compareByPriority(PriorityTask other) {
            Priority lhs = task.getPriority();
            Priority rhs = other.task.getPriority();
            // A negative result sorts first. Ordinals 2 and 0 give 0 - 2 = -2, so the higher
            // ordinal runs first; equal priorities with orders 5 and 7 give -2, so the older task
            // runs first.
            return lhs == rhs ? task.order - other.task.order : rhs.ordinal() - lhs.ordinal();
        }
    }
}
