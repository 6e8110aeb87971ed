package com.huawei.updatesdk.b.a.a;

/** A fingerprint kept in memory with the lastUpdateTime and versionCode of the package it was made from. */
public class a {
    private String a;
    private long b;
    private int c;

    public void a(String value) {
        this.a = value;
    }

    public void a(long lastUpdateTime) {
        this.b = lastUpdateTime;
    }

    public void a(int versionCode) {
        this.c = versionCode;
    }

    public String a() {
        return a;
    }

    public long b() {
        return b;
    }

    public int c() {
        return c;
    }
}
