package com.huawei.hms.framework.network.grs.query;

/**
 * Receives the answer of each request to a GRS server url.
 */
public interface RequestCallback {
    void onResult(GrsResponse grsResponse);
}
