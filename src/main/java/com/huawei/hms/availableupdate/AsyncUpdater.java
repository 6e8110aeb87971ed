/*
 * Moves every download request onto one shared background thread and re-posts each progress and
 * result callback to the main looper. The outer download call returns at once, and the wrapped
 * downloader runs later on the executor with a main-thread callback wrapper. Cancel is forwarded
 * straight to the wrapped downloader on the caller's thread rather than queued.
 */
package com.huawei.hms.availableupdate;

import android.os.Handler;
import android.os.Looper;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.utils.Checker;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Runs the wrapped downloader on a background thread and delivers its callbacks on the main thread.
 */
public class AsyncUpdater implements ApkDownloader {
    /**
     * A single thread, shared by all instances, so downloads run one after another in submission
     * order.
     */
    public static final Executor executor = Executors.newSingleThreadExecutor();

    public final ApkDownloader delegate;

    public AsyncUpdater(ApkDownloader downloader) {
        Checker.checkNonNull(downloader, StringDecoder._se_v1("").intern());
        this.delegate = downloader;
    }

    public static DownloadCallback wrapCallback(final DownloadCallback callback) {
        return mainThreadCallback(callback);
    }

    /**
     * Each event creates a new main-looper Handler and posts to it, so the original callback
     * always runs on the main thread, in posting order.
     */
    public static DownloadCallback mainThreadCallback(final DownloadCallback callback) {
        return new DownloadCallback() {
            @Override
            public void onDownloadProgress(final int status, final int downloadStatus, final int rate,
                final File file) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDownloadProgress(status, downloadStatus, rate, file);
                    }
                });
            }

            @Override
            public void onResult(final int status, final DownloadResult result) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(status, result);
                    }
                });
            }
        };
    }

    @Override
    public void cancel() {
        delegate.cancel();
    }

    @Override
    public void download(final DownloadCallback callback, final DownloadResult result) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The result object is passed through unchanged, and only the callback is wrapped.
                getDelegate(AsyncUpdater.this).download(wrapCallback(callback), result);
            }
        });
    }

    public static ApkDownloader getDelegate(AsyncUpdater updater) {
        return updater.delegate;
    }
}
