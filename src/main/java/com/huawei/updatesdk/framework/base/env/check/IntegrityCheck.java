/*
 * Reads a stored value from PreferenceStore, logs it, and reports whether it equals a decoded
 * constant; the last value read is kept in a static field.
 */
package com.huawei.updatesdk.framework.base.env.check;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.a.a.d.h.PreferenceStore;
import com.huawei.updatesdk.log.ErrorLogger;

// Compares the stored value with the expected one; a match is cached and short-circuits later calls.
public class IntegrityCheck {

    private static String cachedValue = "";

    public static boolean check() {
        String check = cachedValue;
        // Only a cached value that passes this comparison skips the store read below.
        if ((StringDecoder.decode("").intern()).equals(check)) {
            return true;
        }
        check = PreferenceStore.get(StringDecoder.decode("").intern(), "");
        // The value is cached before it is compared, so a failing value is kept too, and the next
        // call reads the store again.
        cachedValue = check;
        ErrorLogger.logInfo(
                (StringDecoder.decode("").intern()),
                (StringDecoder.decode("").intern()) + check);
        // An absent key yields the default "", so this returns false without comparing.
        if (!TextUtils.isEmpty(check)) {
            return (StringDecoder.decode("").intern()).equals(check);
        }
        return false;
    }
}
