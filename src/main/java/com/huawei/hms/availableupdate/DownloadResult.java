package com.huawei.hms.availableupdate;

import android.text.TextUtils;

/** The APK to download: package name, address, size in bytes and SHA-256 hash. */
public class DownloadResult {
    public String packageName;
    public String url;
    public int size;
    public String hash;

    public DownloadResult(String packageName, String url, int size, String hash) {
        this.packageName = packageName;
        this.url = url;
        this.size = size;
        this.hash = hash;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(url) && size > 0 && !TextUtils.isEmpty(hash);
    }
}
