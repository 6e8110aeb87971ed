package com.huawei.hms.utils;

import java.io.Closeable;
import java.io.IOException;

/** Closes streams without throwing. */
public final class IOUtils {
    private IOUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing more to do with a stream that won't close
            }
        }
    }
}
