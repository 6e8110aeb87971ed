/*
 * Produces a device identifier and caches it in a static field for later calls. When a system
 * serial property is absent, the id comes from a reflective static call or, failing that, from
 * TelephonyManager. Otherwise it is assembled from Build.SERIAL plus a secondary id.
 */
package com.meizu.cloud.pushsdk.logging;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.logging.reflect.ClassProvider;
import com.meizu.cloud.pushsdk.logging.reflect.InvokeResult;

public class DeviceIdHelper {
    /**
     * Empty means not yet computed; a null result also counts as empty, so a lookup that yields
     * nothing is retried on every call.
     */
    private static String cachedId = "";

    public static String getDeviceId(Context context) {
        if (!TextUtils.isEmpty(cachedId)) {
            return cachedId;
        }

        cachedId = isSerialMissing()
                ? getTelephonyDeviceId(context)
                : buildDeviceId(context);

        return cachedId;
    }

    public static boolean isSerialMissing() {
        // Read through SystemProperties, so a failed reflective read returns null and counts as
        // missing.
        String serial = SystemProperties.getSystemProperty(StringDecoder.decode("").intern());

        String tag = StringDecoder.decode("").intern();
        if(!TextUtils.isEmpty(serial)) {
            DebugLogger.i(tag, StringDecoder.decode("").intern() + serial);
            return false;
        }
        else {
            DebugLogger.i(tag, StringDecoder.decode("").intern());
            return true;
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getTelephonyDeviceId(Context context) {
        String deviceId = null;
        try {
            InvokeResult result = ClassProvider
                    .of(StringDecoder.decode("").intern())
                    .method(StringDecoder.decode("").intern(), new Class[0])
                    .invokeStatic();
            // The reflective result is used only if the call succeeded and returned a non-empty
            // value.
            if (result.success && !TextUtils.isEmpty((CharSequence) result.value)) {
                deviceId = (String) result.value;
            }

            // TelephonyManager is consulted only when the first source gave nothing; any
            // exception, such as a refused permission, is printed and the method returns whatever
            // id was found before it.
            if (TextUtils.isEmpty(deviceId)) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode("").intern());
                if (telephonyManager != null) {
                    deviceId = telephonyManager.getDeviceId();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return deviceId;
    }

    @SuppressLint("HardwareIds")
    public static String getSecondaryId(Context context) {
        String secondaryId = null;
        return secondaryId;
    }

    private static String buildDeviceId(Context context) {
        StringBuilder deviceId = new StringBuilder();
        String serial = Build.SERIAL;

        String tag = StringDecoder.decode("").intern();
        DebugLogger.i(tag, StringDecoder.decode("").intern() + serial);

        // Returns null unless both the serial and the secondary id are non-empty; the secondary id
        // has one substring removed and is upper-cased before being appended.
        if(!TextUtils.isEmpty(serial)) {
            deviceId.append(serial);
            String secondaryId = getSecondaryId(context);

            DebugLogger.e(tag, StringDecoder.decode("").intern() + secondaryId);

            if(!TextUtils.isEmpty(secondaryId)) {
                deviceId.append(secondaryId.replace(StringDecoder.decode("").intern(), "").toUpperCase());
                return deviceId.toString();
            }
        }

        return null;
    }
}
