package com.huawei.hms.common;

import com.huawei.hms.support.api.client.Status;

/**
 * A failed HMS API call, with the status that HMS Core answered.
 */
public class ApiException extends Exception {
    private final Status status;

    public ApiException(Status status) {
        super(status.getStatusCode() + ": " + status.getStatusMessage());
        this.status = status;
    }

    public int getStatusCode() {
        return status.getStatusCode();
    }
}
