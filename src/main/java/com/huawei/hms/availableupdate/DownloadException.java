package com.huawei.hms.availableupdate;

/** A download that was stopped (cancelled) before it ended. */
public class DownloadException extends Exception {
    public DownloadException(String message) {
        super(message);
    }
}
