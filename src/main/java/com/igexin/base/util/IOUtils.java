package com.igexin.base.util;

import java.io.Closeable;

public final class IOUtils {
    private IOUtils() {
    }

    public static void close(Closeable closeable) {
        com.getui.gtc.base.util.io.IOUtils.safeClose(closeable);
    }
}
