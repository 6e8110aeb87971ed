/*
 * Determines a numeric update mode once, when the class loads, and exposes it through a singleton.
 * The constructor first reads a stored int preference. If that is 0, it reads a string preference,
 * takes the part after a separator, and maps that text to a number through typeNames. The chosen
 * mode is reported to the log.
 */
package com.huawei.updatesdk.util;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.log.ErrorLogger;
import com.huawei.updatesdk.a.a.d.h.PreferenceStore;

import java.util.HashMap;
import java.util.Map;

public final class UpdateMode {
    /**
     * Maps mode numbers to the names used for the fallback lookup by text.
     */
    private static final Map<Integer, String> typeNames = new HashMap<Integer, String>();

    private int mode;

    static {
        typeNames.put(1, StringDecoder.decode("").intern());
        typeNames.put(2, StringDecoder.decode("").intern());
        typeNames.put(3, StringDecoder.decode("").intern());
        // modes 4 and 5 share one name
        String sharedName = StringDecoder.decode("").intern();
        typeNames.put(4, sharedName);
        typeNames.put(5, sharedName);
        typeNames.put(6, StringDecoder.decode("").intern());
        typeNames.put(7, StringDecoder.decode("").intern());
        typeNames.put(8, StringDecoder.decode("").intern());
        typeNames.put(8, StringDecoder.decode("").intern());
        typeNames.put(9, StringDecoder.decode("").intern());
        typeNames.put(10, StringDecoder.decode("").intern());
        typeNames.put(11, StringDecoder.decode("").intern());
        typeNames.put(12, StringDecoder.decode("").intern());
    }

    /**
     * This field must stay after the static block. Static initializers run in source order, so the
     * map is filled before the constructor calls findModeByName. Moved above the block, the lookup
     * would see an empty map.
     */
    private static UpdateMode instance = new UpdateMode();

    private UpdateMode() {
        mode = 0;
        mode = readStoredMode();
        // A stored value of 0 is treated as no stored mode, which triggers the name-based
        // fallback.
        if (mode == 0) {
            mode = findModeByName();
        }

        String message = StringDecoder.decode("").intern() + mode;
        ErrorLogger.report(StringDecoder.decode("").intern(), message);
    }

    private String extractValue(String typeStr) {
        String ret = "";
        if (!TextUtils.isEmpty(typeStr)) {
            String[] list = typeStr.split(StringDecoder.decode("").intern());
            // Only input that splits into exactly two parts yields a value. For example, "a" plus
            // separator plus "b" gives "b". Text with no separator, or with more than one, gives
            // an empty string, and split drops a trailing empty part, so "a" plus separator also
            // gives empty.
            if (list.length == 2) {
                ret = list[1];
            }
        }
        return ret;
    }

    private int findModeByName() {
        int ret = 0;

        // A missing preference reads as an empty string, so the mode stays 0.
        String typeStr = extractValue(PreferenceStore.get(StringDecoder.decode("").intern(), ""));
        if (!TextUtils.isEmpty(typeStr)) {
            // HashMap iteration order is not specified by its contract, so for the name shared by
            // 4 and 5 the contract does not fix which of the two keys is returned.
            for (Map.Entry<Integer, String> item : typeNames.entrySet()) {
                if (typeStr.equals(item.getValue())) {
                    ret = item.getKey();
                    break;
                }
            }
        }

        return ret;
    }

    private int readStoredMode() {
        return PreferenceStore.get(StringDecoder.decode("").intern(), 0);
    }

    public static UpdateMode getInstance() {
        return instance;
    }

    public int getMode() {
        return mode;
    }
}
