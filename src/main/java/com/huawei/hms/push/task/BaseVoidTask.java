package com.huawei.hms.push.task;

import com.huawei.hms.aaid.task.PushClient;
import com.huawei.hms.common.internal.ResponseErrorCode;

import unnamed.ResultHolder;

/**
 * A push API call to HMS Core whose answer carries no value, only success or an error.
 */
public abstract class BaseVoidTask {
    private final String uri;
    private final String requestBody;
    private final String transactionId;

    public BaseVoidTask(String uri, String requestBody, String transactionId) {
        this.uri = uri;
        this.requestBody = requestBody;
        this.transactionId = transactionId;
    }

    public String getUri() {
        return uri;
    }

    public abstract void doExecute(PushClient client, ResponseErrorCode responseErrorCode, String responseBody,
            ResultHolder<Void> resultHolder);

    /**
     * The lowest HMS Core version that serves this call.
     */
    public abstract int getMinApkVersion();

    public abstract int getApiLevel();
}
