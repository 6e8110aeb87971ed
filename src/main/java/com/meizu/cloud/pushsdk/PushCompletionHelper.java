package com.meizu.cloud.pushsdk;

import android.content.Context;

import com.meizu.cloud.pushinternal.DebugLogger;

/** Runs after a task has been handed to the local push service. */
public class PushCompletionHelper {
    public static void complete(Context context) {
        DebugLogger.i("PushCompletionHelper", "task handed to the push service by " + context.getPackageName());
    }
}
