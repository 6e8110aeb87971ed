/*
 * Gathers package and device facts for the push code. It finds a declared Service whose class
 * descends from a given class, resolves the launcher activity, and probes the device by brand and
 * by the first output line of shell commands. It also stores a counter and sends it to a content
 * provider. packageInfo and cachedBrandCheck are process-wide caches filled on first use, and
 * updateRemoteCounter is synchronized so concurrent calls run one at a time.
 */
package com.igexin.push.helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.core.PushGlobals;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

/**
 * 设备信息工具类。
 */
public final class DeviceUtils {

    private static final String emptyText = "";
    /**
     * Fetched once with GET_SERVICES and reused by every later call, so it is not refreshed while
     * the process runs.
     */
    private static PackageInfo packageInfo;
    /**
     * Null means not yet checked; once set, isSpecialDevice returns it without running commands.
     */
    private static volatile Boolean cachedBrandCheck;
    private static final String emptyPrefix = "";

    /**
     * 从应用包中查找 Service 子类（最多向上查找 5 层父类）。
     *
     * @param context Android Context
     * @param superClass 待查找的父类
     * @return Pair(ServiceInfo, Service子类)，未找到时两者均为 null
     */
    public static Pair<ServiceInfo, Class> findServiceSubclass(Context context, Class superClass) {
        try {
            if (packageInfo == null) {
                packageInfo = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
            }
            ServiceInfo[] services = packageInfo.services;
            if (services != null && services.length > 0) {
                for (ServiceInfo si : services) {
                    try {
                        Class<?> curClass = Class.forName(si.name);
                        // The given class itself is skipped, so only subclasses match.
                        if (curClass != superClass) {
                            // Checks curClass plus up to four ancestors: depth goes 5,4,3,2,1, so
                            // a match four levels up is found but one five levels up is not.
                            int depth = 5;
                            Class<?> seeker = curClass;
                            boolean found = false;
                            while (seeker != null && depth > 0) {
                                if (seeker == superClass) {
                                    found = true;
                                    break;
                                }
                                if (seeker.getSuperclass() == null) break;
                                seeker = seeker.getSuperclass();
                                depth--;
                            }
                            if (found) return Pair.create(si, curClass);
                        }
                    } catch (Throwable ignored) {}
                }
            }
        } catch (Throwable t) {
            com.igexin.common.lib.log.user.LogDispatcher.getInstance()
                    .log(new StringBuilder(StringDecoder._se_v1("").intern()).append(t.toString())
                    .toString());
        }
        // When nothing matches or the lookup fails, a Pair holding two nulls is returned, never
        // null itself.
        return Pair.create(null, null);
    }

    /**
     * 解析应用启动入口 Activity 类名。
     */
    private static String getLauncherActivityName(Context context) {
        try {
            Intent launchIntent = context.getPackageManager()
                    .getLaunchIntentForPackage(context.getPackageName());
            // If no launch intent exists, the resulting exception is caught and the empty string
            // is returned.
            List<ResolveInfo> resolveInfos = context.getPackageManager()
                    .queryIntentActivities(launchIntent, 0);
            if (resolveInfos != null && resolveInfos.size() > 0) {
                // Only the first resolved activity is used.
                return resolveInfos.get(0).activityInfo.name;
            }
        } catch (Throwable ignored) {}
        return emptyText;
    }

    /**
     * 执行命令并返回第一行输出，失败时返回 null。
     */
    private static String runShellCommand(String command) {
        BufferedReader br = null;
        try {
            // The command argument is appended to a decoded prefix; only the first output line is
            // read, and any exception yields null.
            Process proc = Runtime.getRuntime().exec(StringDecoder._se_v1("").intern()
                    .concat(String.valueOf(command)));
            br = new BufferedReader(new InputStreamReader(proc.getInputStream()), 1024);
            String line = br.readLine();
            return line;
        } catch (Exception ignored) {
        } finally {
            if (br != null) try { br.close(); } catch (IOException ignored) {}
        }
        return null;
    }

    /**
     * 检测当前设备是否为特殊推送设备，结果会被缓存。
     */
    public static boolean isSpecialDevice() {
        boolean special = false;
        try {
            // Returns the cached answer so the shell commands run at most once after a successful
            // check.
            if (cachedBrandCheck != null) return (boolean) cachedBrandCheck;
            String checkFile = runShellCommand(StringDecoder._se_v1("").intern());
            String safeShell = runShellCommand(StringDecoder._se_v1("").intern());
            // True if the brand matches a decoded name ignoring case, or if either command printed
            // a non-empty first line.
            boolean brandMatch = StringDecoder._se_v1("").intern().equalsIgnoreCase(PushGlobals.brand)
                    || !TextUtils.isEmpty(checkFile)
                    || !TextUtils.isEmpty(safeShell);
            special = brandMatch;
            cachedBrandCheck = special;
        } catch (Throwable ignored) {}
        return special;
    }

    /**
     * 累加或设置计数，保存后通过 ContentProvider 调用通知。
     *
     * @param delta 增量值
     * @param isInit 为 true 时直接使用 delta，不累加已存值
     */
    public static synchronized boolean updateRemoteCounter(int delta, boolean isInit) {
        try {
            // Returns false without storing anything when there is no context or the brand matches
            // neither decoded name.
            if (PushGlobals.appContext == null) return false;
            String B = StringDecoder._se_v1("").intern();
            String M = StringDecoder._se_v1("").intern();
            String brand = PushGlobals.brand;
            boolean supported = B.equalsIgnoreCase(brand) || M.equalsIgnoreCase(brand);
            if (!supported) return false;

            String now = StringDecoder._se_v1("").intern();
            int s = (int) SpHelper.getValue(PushGlobals.appContext, now, 0);
            // Accumulate mode adds the stored value: stored 3 with delta 2 gives 5, while isInit
            // true writes 2.
            if (!isInit) delta += s;
            SpHelper.putValue(PushGlobals.appContext, StringDecoder._se_v1("").intern(), delta);

            Bundle b = new Bundle();
            String k1 = StringDecoder._se_v1("").intern();
            b.putString(k1, PushGlobals.packageName);
            String k2 = StringDecoder._se_v1("").intern();
            b.putString(k2, getLauncherActivityName(PushGlobals.appContext));
            String k3 = StringDecoder._se_v1("").intern();
            b.putInt(k3, delta);
            String uri = StringDecoder._se_v1("").intern();
            String method = StringDecoder._se_v1("").intern();
            // The bundle carries the package name, launcher class name and count; the provider's
            // return value is ignored, and any failure returns false.
            PushGlobals.appContext.getContentResolver().call(Uri.parse(uri), method, null, b);
            return true;
        } catch (Throwable ignored) {}
        return false;
    }

    /**
     * 前五个字符串中任意一个为空则返回 true。
     */
    public static boolean anyEmpty(String... strs) {
        // Reads exactly indexes 0 to 4: callers must pass at least five strings, since fewer throw
        // ArrayIndexOutOfBoundsException, and any beyond the fifth are ignored.
        for (int i = 0; 5 > i; i++) {
            if (TextUtils.isEmpty(strs[i])) return true;
        }
        return false;
    }
}
