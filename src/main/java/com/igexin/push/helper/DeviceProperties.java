/*
 * Collects device and app facts for the push code: identifiers, Wi-Fi data, installed packages,
 * build fields and a brand-specific value read by running a shell command. Most getters ask
 * DimManager for one key and swallow any exception, so callers get null or an empty value instead
 * of an error and must check for it. Two pieces of static state are shared: cachedBrand, filled by
 * getNormalizedBrand, and PushGlobals.lastInstanceId, which fetchCachedValue compares and updates
 * before handing a new value to ConfigStore. No method here needs to be called in a particular
 * order.
 */
package com.igexin.push.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.dim.AllowSysCall;
import com.getui.gtc.dim.DimManager;
import com.getui.gtc.dim.DimRequest;
import com.igexin.common.lib.log.PushLog;
import com.igexin.base.core.stream.TaskExecutor;
import com.igexin.push.config.PushConfig;
import com.igexin.push.core.PushGlobals;
import com.igexin.push.core.storage.ConfigStore;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DeviceProperties {
    public static final String EMPTY_STRING = "";
    /**
     * Holds the command output from getNormalizedBrand; it is set only there and reused only while
     * non-empty, so an empty output is queried again on the next call.
     */
    private static String cachedBrand;

    private static boolean isAboveAndroid9() {
        // API levels above 28 start at 29, so SDK_INT 29 yields true and 28 yields false.
        return Build.VERSION.SDK_INT > 28;
    }

    public static int getTargetSdkVersion(Context context) {
        // Any failure, such as the package lookup throwing, yields 0, which callers cannot tell
        // apart from a real target of 0.
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.targetSdkVersion;
        } catch (Exception e) {
            return 0;
        }
    }

    // Runs the built command line and joins its output lines
    private static String runCommand(String argument, String defaultValue) {
        // The command text is two decoded pieces directly followed by argument; no separator is
        // added here.
        StringBuilder buffer = new StringBuilder(StringDecoder.decode("").intern()).append(StringDecoder.decode("").intern()).append(argument);
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(Runtime.getRuntime().exec(buffer.toString()).getInputStream()));
            String value = "";
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    return value;
                }
                // Lines are concatenated with no separator, so output lines "a" then "b" give
                // "ab"; a command with no output returns the empty string, not defaultValue.
                value = value + line;
            }
        } catch (Exception e) {
            // Only an exception, such as exec failing to start the command, falls back to
            // defaultValue.
            return defaultValue;
        }
    }

    public static List<PackageInfo> getInstalledPackages() {
        List<PackageInfo> packages = null;
        try {
            // The first request passes zero for both cache validity times and allows all system
            // calls; any exception leaves packages null.
            packages = (List<PackageInfo>) DimManager.getInstance().get(new DimRequest.Builder().key(KeyConstant.Dim.INSTALLED_PACKAGES).ramCacheValidTime(0).storageCacheValidTime(0).allowSysCall(AllowSysCall.ALL_ALLOW).build());
        } catch (Exception ignored) {
        }
        // A non-empty list is returned as-is without trying the fallback; null or an empty list
        // falls through.
        if (packages != null && packages.size() != 0) {
            Object[] args = new Object[0];
            PushLog.log(StringDecoder.decode("").intern(), args);
        } else {
            // Falls back to the retrieval mode chosen by the config
            try {
                // Only modes 2 and 4 issue a second request with their own key; mode 0 and any
                // other value just log, so an empty first result stays empty.
                switch (PushConfig.appListMode) {
                    case 0:
                        PushLog.log(StringDecoder.decode("").intern());
                        break;
                    case 2:
                        PushLog.log(StringDecoder.decode("").intern());
                        packages = (List<PackageInfo>) DimManager.getInstance().get(new DimRequest.Builder().key(KeyConstant.Dim.INSTALLED_PACKAGES_MODE_2).ramCacheValidTime(0).storageCacheValidTime(0).allowSysCall(AllowSysCall.ALL_ALLOW).build());
                        break;
                    case 4:
                        PushLog.log(StringDecoder.decode("").intern());
                        packages = (List<PackageInfo>) DimManager.getInstance().get(new DimRequest.Builder().key(KeyConstant.Dim.INSTALLED_PACKAGES_MODE_4).ramCacheValidTime(0).storageCacheValidTime(0).allowSysCall(AllowSysCall.ALL_ALLOW).build());
                        break;
                    default:
                        PushLog.log(StringDecoder.decode("").intern());
                        break;
                }
            } catch (Exception ignored) {
            }
        }
        // Null from every path becomes an empty list, so this method never returns null.
        if (packages == null) {
            return Collections.emptyList();
        }
        return packages;
    }

    public static Pair<String, String> getWifiSsidBssid() {
        try {
            // A null WifiInfo makes the getter calls throw, which is caught, so the result is
            // either a full pair or null.
            WifiInfo info = (WifiInfo) DimManager.getInstance().get(KeyConstant.Dim.WIFI_INFO);
            return Pair.create(info.getSSID(), info.getBSSID());
        } catch (Exception e) {
            return null;
        }
    }

    public static String getImsi() {
        String imsi = null;
        try {
            // The request opts into using an expired cached value as a reserve; any exception
            // leaves the result null.
            imsi = (String) DimManager.getInstance().get(new DimRequest.Builder().key(KeyConstant.Dim.IMSI).useExpiredCacheForReserve(true).build());
        } catch (Exception e) {
        }
        return imsi;
    }

    public static String getImei() {
        String imei = null;
        try {
            // Same request shape as getImsi with the IMEI key; null on any exception.
            imei = (String) DimManager.getInstance().get(new DimRequest.Builder().key(KeyConstant.Dim.IMEI).useExpiredCacheForReserve(true).build());
        } catch (Exception e) {
        }
        return imei;
    }

    public static String getMacAddress() {
        String macAddress = null;
        try {
            // Same request shape as getImsi with the MAC key; null on any exception.
            macAddress = (String) DimManager.getInstance().get(new DimRequest.Builder().key(KeyConstant.Dim.MAC_ADDRESS).useExpiredCacheForReserve(true).build());
        } catch (Exception e) {
        }
        return macAddress;
    }

    private static String getBrand() {
        return Build.BRAND;
    }

    private static String getModel() {
        return Build.MODEL;
    }

    public static String getSerialNumber() {
        String serialNumber = null;
        try {
            // Plain key lookups here and in the next two getters pass no request options; each
            // returns null on any exception.
            serialNumber = (String) DimManager.getInstance().get(KeyConstant.Dim.SERIAL_NUMBER);
        } catch (Exception e) {
        }
        return serialNumber;
    }

    public static String getAdvertisingId() {
        String advertisingId = null;
        try {
            advertisingId = (String) DimManager.getInstance().get(KeyConstant.Dim.ADVERTISING_ID);
        } catch (Exception e) {
        }
        return advertisingId;
    }

    public static String getUserAgent() {
        String userAgent = null;
        try {
            userAgent = (String) DimManager.getInstance().get(KeyConstant.Dim.USER_AGENT);
        } catch (Exception e) {
        }
        return userAgent;
    }

    public static List<ScanResult> getScanResults() {
        List<ScanResult> results = null;
        try {
            // Returns null, not an empty list, when the lookup fails, unlike getInstalledPackages.
            results = (List<ScanResult>) DimManager.getInstance().get(KeyConstant.Dim.WIFI_SCAN_RESULTS);
        } catch (Exception ignored) {
        }
        return results;
    }

    public static String getCpuAbi() {
        String abi = "";
        try {
            // Catching Throwable covers both an empty array and a platform lacking this field,
            // leaving the empty string.
            abi = Build.SUPPORTED_ABIS[0];
        } catch (Throwable ignored) {
        }
        return abi;
    }

    public static String getNormalizedBrand() {
        // Built on every call, before the cache check; it is the argument shared by several brands
        // below.
        String commonArgument = StringDecoder.decode("").intern();
        // A cached non-empty result skips both the brand lookup and the command.
        if (!TextUtils.isEmpty(cachedBrand)) {
            return cachedBrand;
        }
        try {
            String brand = Build.BRAND;
            if (TextUtils.isEmpty(brand)) {
                // A missing brand returns empty without touching the cache.
                return "";
            }
            // Keys are compared in lower case, so a mixed-case brand still matches its lower-case
            // key.
            String lowerBrand = brand.toLowerCase();
            // Command argument per lower-case brand
            Map<String, String> brandArguments = new HashMap<>();
            brandArguments.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
            brandArguments.put(StringDecoder.decode("").intern(), commonArgument);
            brandArguments.put(StringDecoder.decode("").intern(), commonArgument);
            brandArguments.put(StringDecoder.decode("").intern(), commonArgument);
            brandArguments.put(StringDecoder.decode("").intern(), commonArgument);
            brandArguments.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
            brandArguments.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
            brandArguments.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
            brandArguments.put(StringDecoder.decode("").intern(), commonArgument);
            brandArguments.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
            brandArguments.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
            brandArguments.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
            brandArguments.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
            brandArguments.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
            brandArguments.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
            // Brands without an entry get the empty string and nothing is cached, so the map is
            // rebuilt and checked on every call.
            if (!brandArguments.containsKey(lowerBrand)) {
                return "";
            }
            // The output is stored even when empty, but the emptiness check above means an empty
            // value is never served from the cache.
            cachedBrand = runCommand(brandArguments.get(lowerBrand), "");
            return cachedBrand;
        } catch (Throwable th) {
            // Any Throwable raised while building the map or running the command ends here with
            // the empty string.
            return "";
        }
    }

    public static boolean isBrandListed() {
        try {
            // Both sides are upper-cased, so the match ignores case, but an entry must equal the
            // whole brand; an entry with surrounding spaces does not match. A null listedBrands
            // throws here.
            return Arrays.asList(PushConfig.listedBrands.toUpperCase().split(StringDecoder.decode("").intern())).contains(Build.BRAND.toUpperCase());
        } catch (Exception e) {
            // The failure is logged with the configured list and the exception text, then treated
            // as not listed.
            PushLog.log(new StringBuilder(StringDecoder.decode("").intern()).append(PushConfig.listedBrands).append(StringDecoder.decode("").intern()).append(e.toString()).toString());
            return false;
        }
    }

    public static boolean isSuspended() {
        // Suspension is decided only by the brand list.
        return isBrandListed();
    }

    public static String fetchCachedValue() {
        String str = null;
        try {
            // Same zero-validity, all-calls-allowed request as the first installed-package lookup;
            // any exception leaves str null.
            str = (String) DimManager.getInstance().get(new DimRequest.Builder().key(KeyConstant.Dim.INSTANCE_ID).ramCacheValidTime(0).storageCacheValidTime(0).allowSysCall(AllowSysCall.ALL_ALLOW).build());
        } catch (Exception ignored) {
        }
        // Only a non-empty value different from the last one seen is forwarded, so repeated
        // identical values are posted once.
        if (!TextUtils.isEmpty(str) && !str.equals(PushGlobals.lastInstanceId)) {
            ConfigStore store = ConfigStore.getInstance();
            // The global is updated before postConfig, so the value counts as seen even if
            // postConfig throws.
            PushGlobals.lastInstanceId = str;
            store.postConfig(str);
        }
        // Returns the fetched value even when unchanged or empty, and null when the lookup failed.
        return str;
    }
}
