/*
 * Keeps one process-wide DimConfig whose construction registers DeviceInfo.receiver for a single
 * intent action. Its static methods parse configuration strings into DeviceInfo's static maps.
 * Both split the input into entries, split each entry on a separator and store the first two
 * trimmed parts. They differ in which map they fill and in how much of the text is lower-cased.
 */
package com.getui.gtc.dim.settings;

import android.content.IntentFilter;
import android.text.TextUtils;

import apkmanager.stringen.v1.Hc16f83c0;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.dim.device.DeviceInfo;
import com.getui.gtc.dim.util.GtcLog;

import java.util.HashMap;
import java.util.Map;

public final class DimConfig {

    public final Map<String, Integer> values = new HashMap<>();

    /**
     * Runs once, when Holder's static field is first initialized. Each further construction
     * through the byte constructor registers the receiver again.
     */
    private DimConfig() {
        IntentFilter filter = new IntentFilter(Hc16f83c0._se_v1("").intern());
        GtcProvider.context().registerReceiver(DeviceInfo.receiver, filter);
    }

    /**
     * The byte argument is ignored; this constructor only delegates to the private one.
     */
    public DimConfig(byte b) {
        this();
    }

    public static final class Holder {
        private static final DimConfig instance = new DimConfig();

        public static DimConfig getInstance() {
            return instance;
        }
    }

    /**
     * Parses separated key/value pairs into {@link DeviceInfo#brandPackageAliases}, lower-casing the keys.
     */
    public static void loadConfig(String config) {
        if (TextUtils.isEmpty(config)) {
            return;
        }
        String[] array = config.split(Hc16f83c0._se_v1("").intern());
        for (String item : array) {
            item = item.trim();
            String separator = Hc16f83c0._se_v1("").intern();
            // An entry without the separator yields one part and is skipped. Parts after the
            // second are dropped, and a repeated key overwrites the earlier value.
            String[] array2 = item.split(separator);
            if (array2.length >= 2) {
                DeviceInfo.brandPackageAliases.put(array2[0].trim().toLowerCase(), array2[1].trim());
                GtcLog.debug(Hc16f83c0._se_v1("").intern() + array2[0].trim() + separator + array2[1].trim());
            }
        }
    }

    public static void loadLowerCaseConfig(String config) {
        if (TextUtils.isEmpty(config)) {
            return;
        }
        // The whole input is lower-cased before splitting, so keys and values in romCache are both
        // lower case. loadConfig, by contrast, keeps the case of its values.
        String[] array = config.toLowerCase().split(Hc16f83c0._se_v1("").intern());
        for (String item : array) {
            item = item.trim();
            String separator = Hc16f83c0._se_v1("").intern();
            String[] array2 = item.split(separator);
            if (array2.length >= 2) {
                DeviceInfo.romCache.put(array2[0].trim(), array2[1].trim());
                GtcLog.debug(Hc16f83c0._se_v1("").intern() + array2[0].trim() + separator + array2[1].trim());
            }
        }
    }
}
