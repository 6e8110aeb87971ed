package com.huawei.hms.push.utils;

import android.content.Context;
import android.util.Log;

import com.huawei.hms.common.internal.ResponseErrorCode;

/**
 * Stand-in for the push SDK's report to HMS Core's analytics on the phone: it writes the report to the
 * log under the tag "PushBi".
 */
public class PushBiUtil {
    public static void reportExit(Context context, String apiName, ResponseErrorCode errorCode) {
        Log.i("PushBi", apiName + " " + errorCode.getErrorCode());
    }
}
