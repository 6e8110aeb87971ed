/*
 * Thin wrappers over android.util.Log that put a decoded constant in front of each caller's tag,
 * so all these log lines share one tag prefix while message and throwable pass through unchanged.
 */
package com.huawei.updatesdk.a.a;

import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

public class SdkLog {
    public static void info(String opt, String info2) {
        Log.i(StringDecoder.decode("").intern() + opt, info2);
    }

    public static void warn(String opt, String info2) {
        Log.w(StringDecoder.decode("").intern() + opt, info2);
    }

    public static void error(String opt, String info2) {
        Log.e(StringDecoder.decode("").intern() + opt, info2);
    }

    public static void error(String opt, String info2, Throwable throwable) {
        Log.e(StringDecoder.decode("").intern() + opt, info2, throwable);
    }
}
