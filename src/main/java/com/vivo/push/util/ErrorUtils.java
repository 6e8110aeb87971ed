package com.vivo.push.util;

import android.text.TextUtils;

import com.vivo.push.command.BaseCommand;

/** Checks an app's tag or topic request before it is dispatched: 0 when it is fine. */
public final class ErrorUtils {
    public static final int NO_PACKAGE = 1002;

    private ErrorUtils() {
    }

    public static int getErrorCode(BaseCommand command) {
        return TextUtils.isEmpty(command.getPackageName()) ? NO_PACKAGE : 0;
    }
}
