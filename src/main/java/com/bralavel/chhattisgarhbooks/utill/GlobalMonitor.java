/*
 * Logs FileDownloader request and task events under the tag "GlobalMonitor" through one shared
 * instance returned by getImpl. Batch requests log their count and whether they run serially,
 * single requests and finished tasks log their URL, a finished task also logs its status, and
 * begin and started events log nothing.
 */
package com.bralavel.chhattisgarhbooks.utill;

import android.util.Log;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadMonitor;

/**
 * The global FileDownloader monitor: logs each download's start and end with its status.
 */
public class GlobalMonitor implements FileDownloadMonitor.IMonitor {
    /**
     * Created with the class, so getImpl returns the same object on every call.
     */
    private static final GlobalMonitor INSTANCE = new GlobalMonitor();

    public static GlobalMonitor getImpl() {
        return INSTANCE;
    }

    @Override
    public void onRequestStart(int count, boolean serial, FileDownloadListener lis) {
        Log.d("GlobalMonitor", "start " + count + " tasks, serial " + serial);
    }

    @Override
    public void onRequestStart(BaseDownloadTask task) {
        Log.d("GlobalMonitor", "request " + task.getUrl());
    }

    @Override
    public void onTaskBegin(BaseDownloadTask task) {
    }

    @Override
    public void onTaskStarted(BaseDownloadTask task) {
    }

    @Override
    public void onTaskOver(BaseDownloadTask task) {
        // The status logged here tells apart how the task ended, e.g. completed or failed.
        Log.d("GlobalMonitor", "over " + task.getUrl() + " status " + task.getStatus());
    }
}
