/*
 * Serialises access to the download table. Every public method takes one ReentrantLock, calls
 * DownloadInfoDao, and releases the lock in finally, so threads sharing one manager never run two
 * table operations at once.
 */
package com.selretix.bunny.core.db;

import android.content.Context;

import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class DownloadDBManager {

    private Lock lock = new ReentrantLock();
    private DownloadInfoDao dao;



    public DownloadDBManager(Context context){
        dao = new DownloadInfoDao(context);
    }

    /**
     * Returns the first row whose taskKey matches, or null when none does.
     */
    public DownloadInfo findByTaskKey(String key) {
        lock.lock();
        try {

            return dao.findByTaskKey(key);

        } finally {
            lock.unlock();
        }
    }


    public List<DownloadInfo> findAll() {
        lock.lock();
        try {

            return dao.queryAll();

        } finally {
            lock.unlock();
        }
    }

    /**
     * Returns the same object it was given. The database is not read back, so the row id and other
     * stored values are not refreshed. A task without a row yet is inserted.
     */
    public DownloadInfo updateAndGet(DownloadInfo obj) {
        lock.lock();
        try {
            if (dao.updateInfo(obj) == 0) {
                dao.insert(obj);
            }
        } finally {
            lock.unlock();
        }
        return obj;
    }

    public void deleteByTaskKey(String key) {
        lock.lock();
        try {

            dao.deleteByTaskKey(key);

        } finally {
            lock.unlock();
        }
    }

    public void insertInfo(DownloadInfo info) {
        lock.lock();
        try {

            dao.insert(info);

        } finally {
            lock.unlock();
        }

    }

    public void updateInfo(DownloadInfo info) {
        lock.lock();
        try {


            // The DAO's row count is dropped here, so a task that has no row stays absent;
            // updateAndGet inserts in that case.
            dao.updateInfo(info);


        } finally {
            lock.unlock();
        }
    }

    public boolean deleteAllDownloads() {

        lock.lock();
        try {

            // Returns true only when the DAO reports more than zero deleted rows; a failure inside
            // the DAO also yields 0 and so false.
            return dao.deleteAll() > 0;

        } finally {
            lock.unlock();
        }

    }

}
