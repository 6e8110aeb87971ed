package com.huawei.hms.availableupdate;

import java.io.File;

/** Hears a download's status codes (2100 progress, 2000 done, 2101 cancelled, 22xx failed) and its result. */
public interface DownloadCallback {
    void onDownloadProgress(int status, int done, int total, File file);

    void onResult(int status, DownloadResult result);
}
