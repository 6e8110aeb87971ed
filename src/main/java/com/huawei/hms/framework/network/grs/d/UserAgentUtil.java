/*
 * Builds a user-agent string from the app's package name and version name, the Android release and
 * device model, a fixed default value and a service version. Without a context, only the header
 * and the default value are formatted in.
 */
package com.huawei.hms.framework.network.grs.d;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;

import java.util.Locale;

public class UserAgentUtil {
    /**
     * Returns the value used by default.
     */
    public static String getDefaultValue() {
        return StringDecoder._se_v1("").intern();
    }

    /**
     * 获取应用版本名
     *
     * @param ct 上下文
     * @return 版本名
     */
    public static String getVersionName(Context ct) {
        if (ct == null) {
            return "";
        }

        PackageManager manager = ct.getPackageManager();
        try {
            // A missing package is logged and turned into an empty version name, so the user agent
            // can still be built.
            PackageInfo info = manager.getPackageInfo(ct.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.w(StringDecoder._se_v1("").intern(), "", e);
            return "";
        }
    }

    public static String buildUserAgent(Context context, String header, String serviceVersion) {
        if (context == null) {
            // The header is appended to the format pattern itself, so any percent sign in it is
            // read by String.format as a format specifier.
            return String.format(Locale.ROOT, header + StringDecoder._se_v1("").intern(), getDefaultValue());
        }
        String appPkgName = context.getPackageName();
        String versionName = getVersionName(context);

        String releaseVersion = Build.VERSION.RELEASE;
        String model = Build.MODEL;
        // A null or empty serviceVersion is replaced by a fixed fallback before formatting.
        if (TextUtils.isEmpty(serviceVersion)) {
            serviceVersion = StringDecoder._se_v1("").intern();
        }
        // Arguments are passed in this order: package name, version name, release, model, default
        // value, service version. The pattern around the header must consume them in that same
        // order.
        return String.format(Locale.ROOT,
                StringDecoder._se_v1("").intern() + header + StringDecoder._se_v1("").intern(),
                appPkgName, versionName, releaseVersion, model, getDefaultValue(), serviceVersion);
    }

    /**
     * Delegates directly to buildUserAgent with the same arguments.
     */
    public static String getUserAgent(Context context, String header, String serviceVersion) {
        return buildUserAgent(context, header, serviceVersion);
    }
}
