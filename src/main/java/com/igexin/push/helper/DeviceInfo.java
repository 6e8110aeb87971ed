/*
 * Builds a one-line device summary and posts it to a BI upload URL on a background thread, at most
 * once per day. buildDeviceInfo reads manifest metadata, build properties, a file check in the
 * native library directory, the MAC address, the target SDK and the CPU ABI, and joins them with
 * separators. uploadBiInfo asks isUploadDue, which compares the current time with a timestamp kept
 * in FileKeyValueStore. The timestamp is saved before the request is sent, so a failed post still
 * waits a full day before the next try.
 */
package com.igexin.push.helper;

import static apkmanager.stringen.v1.StringDecoder.decode;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;

import com.igexin.base.core.stream.ByteUtils;
import com.igexin.common.lib.log.PushLog;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.filestore.FileKeyValueStore;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public final class DeviceInfo {
    private static final String emptyText = "";
    private static final int DELAY_MS = 10000;

    public interface ResultCallback {
        void onResult(boolean success);
    }

    /**
     * Each field is followed by a separator. A null value is appended by StringBuilder as the text
     * "null", except the MAC address, which becomes empty.
     */
    public static String buildDeviceInfo(Context context) {
        String pkgName = context.getPackageName();
        String channelId = null;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(pkgName, 128);
            if (info != null) {
                Bundle metaData = info.metaData;
                if (metaData != null) {
                    channelId = metaData.getString(decode("").intern());
                }
            }
        } catch (Exception e) {
        }
        String sdkLevel = Build.VERSION.SDK;
        String releaseVersion = Build.VERSION.RELEASE;
        String libPath = context.getApplicationInfo().nativeLibraryDir
                + File.separator + decode("").intern();
        // Only the presence of that file is reported, as true or false.
        boolean modulePresent = new File(libPath).exists();
        StringBuilder sb = new StringBuilder();
        // The timestamp pattern is formatted with the device's default locale.
        SimpleDateFormat sdf = new SimpleDateFormat(
                decode("").intern(), Locale.getDefault());
        sb.append(sdf.format(new Date())).append(decode("").intern());
        sb.append(channelId).append(decode("").intern());
        sb.append(decode("").intern()).append(decode("").intern());
        sb.append(modulePresent).append(decode("").intern());
        String macAddr = DeviceProperties.getMacAddress();
        sb.append(macAddr == null ? "" : macAddr).append(decode("").intern());
        sb.append(Build.MODEL).append(decode("").intern());
        sb.append(sdkLevel).append(decode("").intern());
        sb.append(releaseVersion).append(decode("").intern());
        sb.append(DeviceProperties.getTargetSdkVersion(context)).append(decode("").intern());
        sb.append(DeviceProperties.getCpuAbi()).append(decode("").intern());
        sb.append(pkgName);
        // Reading this field loads SecurityHelper, so its static initializer has already run and
        // set the message; it is appended only when non-null.
        if (SecurityHelper.errorMessage != null) {
            sb.append(decode("").intern()).append(SecurityHelper.errorMessage);
        }
        PushLog.log(decode("").intern() + sb.toString());
        return sb.toString();
    }

    /**
     * Each call starts a new thread. The callback may be null; it runs on that worker thread and
     * gets false when the upload is not due or when anything throws.
     */
    public static void uploadBiInfo(final ResultCallback callback, final Context ctx) {
        new Thread(new Runnable() {
            @Override
            public final void run() {
                boolean result = false;
                try {
                    if (DeviceInfo.isUploadDue()) {
                        // The time is stored before the payload is built, so an exception later in
                        // this block still counts as an upload for the 24-hour gate.
                        FileKeyValueStore.getInstance().putValue(
                                decode("").intern(),
                                Long.valueOf(System.currentTimeMillis()));
                        JSONObject json = new JSONObject();
                        json.put(decode("").intern(),
                                decode("").intern());
                        json.put(decode("").intern(),
                                decode("").intern());
                        json.put(decode("").intern(),
                                decode("").intern());
                        String infoStr = DeviceInfo.buildDeviceInfo(ctx);
                        // The summary is encoded with ByteUtils.encode and turned into text with a
                        // named charset; the whole JSON is then encoded again before posting.
                        json.put(decode("").intern(),
                                new String(ByteUtils.encode(infoStr.getBytes()),
                                        decode("").intern()));
                        byte[] resp = HttpUtil.post(SDKUrlConfig.getBiUploadServiceUrl(),
                                ByteUtils.encode(json.toString().getBytes()));
                        // Success only means HttpUtil.post returned without throwing.
                        result = true;
                    }
                } catch (Throwable t) {
                    PushLog.log(decode("").intern() + t.toString());
                }
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        }).start();
    }

    /**
     * Returns true only when strictly more than 86,400,000 ms (24 h) have passed. For example, a
     * stored 1,000 with now at 86,401,001 gives 86,400,001, so it is due, while a difference of
     * exactly 86,400,000 is not. A store failure yields false.
     */
    public static boolean isUploadDue() {
        boolean due = false;
        try {
            long lastUpload = FileKeyValueStore.getInstance()
                    .getLong(decode("").intern());
            long now = System.currentTimeMillis();
            if (now - lastUpload > 86400000L) {
                due = true;
            }
        } catch (Exception e) {
        }
        return due;
    }

    private static String buildInfoString(Context ctx) {
        return buildDeviceInfo(ctx);
    }

    private static boolean shouldUploadNow() {
        return isUploadDue();
    }
}
