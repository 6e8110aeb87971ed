package com.getui.gtc.dim;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.dim.db.DimDatabase;
import com.getui.gtc.dim.db.DimTable;
import com.getui.gtc.dim.device.DeviceIdManager;
import com.getui.gtc.dim.settings.DimResult;
import com.getui.gtc.dim.util.DeviceUtils;
import com.getui.gtc.dim.util.GtcLog;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Device-info hub: reads a key's value from the system and keeps it in RAM and in the encrypted DimTable.
 * A cached value is used while it is younger than its valid time (the request's, else the setting
 * {@link #SETTING_RAM_VALID_TIME} / {@link #SETTING_STORAGE_VALID_TIME} for the key, else the default).
 */
public final class DimManager {
    public static final String KEY_INSTALLED_PACKAGES = "installed_packages";
    public static final String KEY_WIFI_INFO = "wifi_info";
    public static final String KEY_WIFI_SCAN_RESULTS = "wifi_scan_results";
    public static final String KEY_IMEI = "imei";
    public static final String KEY_IMSI = "imsi";
    public static final String KEY_MAC_ADDRESS = "mac_address";
    public static final String KEY_SERIAL_NUMBER = "serial_number";
    public static final String KEY_OAID = "oaid";
    public static final String KEY_USER_AGENT = "user_agent";
    public static final String KEY_INSTANCE_ID = "instance_id";
    public static final String SETTING_RAM_VALID_TIME = "ram_valid_time";
    public static final String SETTING_STORAGE_VALID_TIME = "storage_valid_time";
    private static final long DEFAULT_RAM_VALID_TIME = 5 * 60 * 1000L;
    private static final long DEFAULT_STORAGE_VALID_TIME = 24 * 60 * 60 * 1000L;

    private static final DimManager instance = new DimManager();
    private final Map<String, DimResult> ramCache = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> settings = new ConcurrentHashMap<>();
    private DimTable table;

    public static DimManager getInstance() {
        return instance;
    }

    public Object get(String key) {
        return get(new DimRequest.Builder().key(key).build());
    }

    public Object get(DimRequest request) {
        String key = request.key;
        long now = System.currentTimeMillis();
        DimResult ram = ramCache.get(key);
        if (ram != null && now - ram.time <= validTime(key, request.ramCacheValidTime, SETTING_RAM_VALID_TIME, DEFAULT_RAM_VALID_TIME)) {
            return ram.value;
        }
        DimResult stored = table().load(key);
        if (stored != null && now - stored.time <= validTime(key, request.storageCacheValidTime, SETTING_STORAGE_VALID_TIME, DEFAULT_STORAGE_VALID_TIME)) {
            ramCache.put(key, stored);
            return stored.value;
        }
        Object value = null;
        if (request.allowSysCall == AllowSysCall.ALL_ALLOW) {
            try {
                value = readFromSystem(key);
            } catch (Throwable t) {
                GtcLog.warn(t);
            }
        }
        if (value != null) {
            ramCache.put(key, new DimResult(value, now));
            if (value instanceof Serializable) {
                table().store(key, value);
            }
            return value;
        }
        if (request.useExpiredCacheForReserve) {
            return ram != null ? ram.value : stored != null ? stored.value : null;
        }
        return null;
    }

    /** Sets a policy (scope, e.g. SETTING_RAM_VALID_TIME) for a device-info key. */
    public void set(String scope, String key, String value) {
        Map<String, String> values = settings.get(scope);
        if (values == null) {
            values = new ConcurrentHashMap<>();
            settings.put(scope, values);
        }
        values.put(key, value);
    }

    public String getSetting(String scope, String key) {
        Map<String, String> values = settings.get(scope);
        return values == null ? null : values.get(key);
    }

    public void clearRamCache() {
        ramCache.clear();
    }

    private long validTime(String key, long requested, String setting, long fallback) {
        if (requested >= 0) {
            return requested;
        }
        try {
            String value = getSetting(setting, key);
            return value == null ? fallback : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private synchronized DimTable table() {
        if (table == null) {
            table = new DimDatabase().addTable(new DimTable());
        }
        return table;
    }

    @SuppressWarnings({"MissingPermission", "HardwareIds"})
    private Object readFromSystem(String key) {
        Context context = GtcProvider.context();
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        switch (key) {
            case KEY_INSTALLED_PACKAGES:
                return context.getPackageManager().getInstalledPackages(0);
            case KEY_WIFI_INFO:
                return wifi == null ? null : wifi.getConnectionInfo();
            case KEY_WIFI_SCAN_RESULTS:
                return wifi == null ? null : wifi.getScanResults();
            case KEY_IMEI:
                return DeviceUtils.invokeTelephonyMethod(0, "getImei", context);
            case KEY_IMSI:
                return DeviceUtils.invokeTelephonyMethod(0, "getSubscriberId", context);
            case KEY_MAC_ADDRESS:
                return DeviceUtils.getMacAddress("wlan0");
            case KEY_SERIAL_NUMBER:
                return Build.getSerial();
            case KEY_OAID:
                DeviceIdManager.init(context);
                return DeviceIdManager.getOaid();
            case KEY_USER_AGENT:
                return System.getProperty("http.agent");
            case KEY_INSTANCE_ID:
                return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            default:
                return null;
        }
    }
}
