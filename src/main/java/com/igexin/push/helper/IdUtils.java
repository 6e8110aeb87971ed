package com.igexin.push.helper;

import com.igexin.push.core.PushGlobals;

public final class IdUtils {
    private IdUtils() {
    }

    /** The id this client shows to the servers: its app id, or "" before one is set. */
    public static String getId() {
        return PushGlobals.appId == null ? "" : PushGlobals.appId;
    }
}
