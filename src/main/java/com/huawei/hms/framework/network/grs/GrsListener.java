package com.huawei.hms.framework.network.grs;

import com.huawei.hms.framework.network.grs.query.GrsResponse;

/**
 * Receives the answer of an asynchronous GRS server query.
 */
public interface GrsListener {
    void onResult(GrsResponse grsResponse);

    void onNoResult();
}
