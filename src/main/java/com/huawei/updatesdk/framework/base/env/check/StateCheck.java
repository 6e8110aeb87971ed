/*
 * Computes a 0/1 flag once, from two PreferenceStore reads that are each compared with a decoded
 * constant.
 */
package com.huawei.updatesdk.framework.base.env.check;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.a.a.d.h.PreferenceStore;

// Result is cached: 0 when both stored values match their expected values, 1 otherwise.
public class StateCheck {

    /**
     * -1 means the flag has not been computed yet; once computed it is only 0 or 1.
     */
    private static int cachedResult = -1;

    public static int check() {
        // After the first call, later changes to the stored values are not seen.
        if (cachedResult == -1) {
            // && short-circuits, so a failing first comparison skips the second store read.
            cachedResult = (StringDecoder.decode("").intern())
                            .equals(PreferenceStore.get(StringDecoder.decode("").intern(), ""))
                    && StringDecoder.decode("").intern()
                            .equals(PreferenceStore.get(StringDecoder.decode("").intern(), ""))
                    ? 0
                    : 1;
        }

        return cachedResult;
    }
}
