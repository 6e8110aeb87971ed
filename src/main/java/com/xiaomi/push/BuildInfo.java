package com.xiaomi.push;

import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** Facts of the build and the device. */
public final class BuildInfo {
    private BuildInfo() {
    }

    /** True on a debug or test build of the system. */
    public static boolean isDebugBuild() {
        return !"user".equals(Build.TYPE);
    }

    /** A device id derived from the device's build facts. */
    public static String getDeviceId() {
        String facts = Build.BRAND + Build.MODEL + Build.FINGERPRINT;
        return UUID.nameUUIDFromBytes(facts.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
