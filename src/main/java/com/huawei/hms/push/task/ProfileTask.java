/*
 * Turns a push service response into the outcome of a task with no value. Error code 0 completes
 * the task with a null result. Any other code fails it with an ApiException. Both paths then
 * report the exit through PushBiUtil. The constructor passes the URI, body and transaction id
 * unchanged to BaseVoidTask.
 */
package com.huawei.hms.push.task;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.aaid.constant.ErrorEnum;
import com.huawei.hms.aaid.task.PushClient;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.push.utils.PushBiUtil;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.log.HMSLog;

import unnamed.ResultHolder;

public class ProfileTask extends BaseVoidTask {
    public ProfileTask(String uri, String requestBody, String transactionId) {
        super(uri, requestBody, transactionId);
    }

    @Override
    public void doExecute(PushClient client, ResponseErrorCode responseErrorCode, String responseBody, ResultHolder<Void> resultHolder) {
        String tag = StringDecoder.decode("").intern();
        if (responseErrorCode.getErrorCode() == 0) {
            HMSLog.i(tag, StringDecoder.decode("").intern());
            // The task carries Void, so success is signalled with a null result.
            resultHolder.setResult(null);
        } else {
            HMSLog.e(tag, StringDecoder.decode("").intern() + responseErrorCode.getErrorCode());
            // A code known to ErrorEnum becomes its predefined ApiException. A code that fromCode
            // maps to ERROR_UNKNOWN instead keeps the raw code and reason, so an unmapped code X
            // becomes ApiException(Status(X, reason)).
            ErrorEnum error = ErrorEnum.fromCode(responseErrorCode.getErrorCode());
            if (error != ErrorEnum.ERROR_UNKNOWN) {
                resultHolder.setException(error.toApiException());
            } else {
                resultHolder.setException(new ApiException(new Status(responseErrorCode.getErrorCode(), responseErrorCode.getErrorReason())));
            }
        }
        // Runs after either branch, so each call reports the response exactly once.
        PushBiUtil.reportExit(client.getContext(), super.getUri(), responseErrorCode);
    }

    @Override
    public int getMinApkVersion() {
        return 50004300;
    }

    @Override
    public int getApiLevel() {
        return 2;
    }
}
