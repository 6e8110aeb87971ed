package com.igexin.assist.control;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

/**
 * One phone maker's push channel, as the push client asks it. It supports the phones of its brands; each vendor's
 * manager hands the calls on to that vendor's client where the client offers them, and leaves the others out.
 */
public abstract class AbstractPushManager {
    private final String brandCode;
    private final String[] brands;

    protected AbstractPushManager(String brandCode, String... brands) {
        this.brandCode = brandCode;
        this.brands = brands;
    }

    /** True on a phone whose brand or maker is one of this channel's brands. */
    public boolean isSupport() {
        String brand = String.valueOf(Build.BRAND).toLowerCase(Locale.ROOT);
        String manufacturer = String.valueOf(Build.MANUFACTURER).toLowerCase(Locale.ROOT);
        for (String name : brands) {
            if (brand.equals(name) || manufacturer.equals(name)) {
                return true;
            }
        }
        return false;
    }

    public String getBrandCode() {
        return brandCode;
    }

    /** Left out for a vendor whose client offers no call to turn its push off. */
    public void turnOffPush(Context context) {
    }

    /** Left out for a vendor whose client offers no call to set a silent time. */
    public void setSilentTime(Context context, int beginHour, int duration) {
    }
}
