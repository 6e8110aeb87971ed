package com.huawei.hms.availableupdate;

/** Downloads an update APK, telling the callback how it goes. */
public interface ApkDownloader {
    void cancel();

    void download(DownloadCallback callback, DownloadResult result);
}
