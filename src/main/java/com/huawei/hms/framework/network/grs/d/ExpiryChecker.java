package com.huawei.hms.framework.network.grs.d;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;

/**
 * expire time checker
 *
 */
public class ExpiryChecker {
    /**
     * log tag name
     */
    private static final String TAG = "";

    /**
     * Checks if it is expired according to the specified time stamp
     *
     * @param untilTime time
     * @return isExpired true or false
     */
    public static boolean isExpired(Long untilTime) {
        if (untilTime == null) {
            Logger.v(TAG, StringDecoder._se_v1("").intern());
            return true;
        }
        try {
            long curTime = System.currentTimeMillis();

            if (untilTime - curTime < 0) {
                Logger.v(TAG, StringDecoder._se_v1("").intern());
                return true;
            } else {
                Logger.v(TAG, StringDecoder._se_v1("").intern());
                return false;
            }
        } catch (NumberFormatException e) {
            Logger.v(TAG, StringDecoder._se_v1("").intern());
            return true;
        }
    }

    /**
     * Checks if it expires within the given added time
     *
     * @param untilTime time
     * @param expiredTimeAdded time added to the current time
     * @return isExpired true or false
     */
    public static boolean isExpired(Long untilTime, long expiredTimeAdded) {
        if (untilTime == null) {
            Logger.v(TAG, StringDecoder._se_v1("").intern());
            return true;
        }
        try {
            long curTime = System.currentTimeMillis();
            if (untilTime - (curTime + expiredTimeAdded) < 0) {
                return true;
            } else {
                Logger.v(TAG, StringDecoder._se_v1("").intern());
                return false;
            }
        } catch (NumberFormatException e) {
            Logger.v(TAG, StringDecoder._se_v1("").intern());
            return true;
        }
    }
}
