/*
 * Runs download tasks on one worker thread fed by an unbounded queue, so tasks execute one at a
 * time in the order they were submitted. The pool is created on first use and again after any
 * shutdown, and a task still waiting in the queue can be found or removed before it starts.
 */
package com.selretix.bunny.core.download;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownLoadExecutor {

    private final static int CORE_POOL_SIZE = 1;
    private final static int MAX_POOL_SIZE = 1;
    private final static long KEEP_ALIVE_MILLIS = 5;

    private static ThreadPoolExecutor pool;

    public synchronized static void execute(Runnable command) {

        if(command == null){
            return;
        }
        // A pool that has been shut down cannot accept work, so a new one replaces it here; this
        // is what lets execute follow shutdownPool.
        if (pool == null || pool.isShutdown()) {
            pool = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_MILLIS,
                    TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(),
                    Executors.defaultThreadFactory(), new ThreadPoolExecutor.AbortPolicy());
        }
        pool.execute(command);
    }

    public synchronized static boolean remove2(Runnable runnable) {

        if(pool != null && (!pool.isShutdown() || pool.isTerminating())){
            // Only the waiting queue is searched, so a task that is already running is not found
            // and the result is false.
            return pool.getQueue().remove(runnable);
        } else {
            return false;
        }
    }

    public synchronized static boolean contains2(Runnable task) {

        if(pool != null && (!pool.isShutdown() || pool.isTerminating())){
            return pool.getQueue().contains(task);
        } else {
            return false;
        }
    }

    public static void shutdownPool() {

        if(pool == null){
            return;
        }
        // Returns early only when the pool has fully terminated. A pool that is still terminating
        // gets shutdownNow again, which interrupts running workers and drains the queue.
        if(pool.isShutdown() && !pool.isTerminating()){
            return;
        } else {
            pool.shutdownNow();
        }
    }

    public static synchronized void shutdownPoolSync() {

        if(pool == null){
            return;
        }
        if(pool.isShutdown() && !pool.isTerminating()){
            return;
        } else {
            pool.shutdownNow();
        }
    }

}
