package com.huawei.updatesdk.b.a.a;

/** A fingerprint kept in memory with the lastUpdateTime and versionCode of the package it was made from. */
public class ApkFingerprint {
    private String fingerprint;
    private long lastUpdateTime;
    private int versionCode;

    public void setFingerprint(String value) {
        this.fingerprint = value;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getFingerprint() {
        return fingerprint;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public int getVersionCode() {
        return versionCode;
    }
}
