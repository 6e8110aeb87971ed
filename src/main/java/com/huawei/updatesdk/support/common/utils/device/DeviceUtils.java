package com.huawei.updatesdk.support.common.utils.device;

import android.os.Build;

/** Whether the phone's build gives a product name that the market check can use. */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static boolean isSupported() {
        return Build.PRODUCT != null && !Build.PRODUCT.isEmpty();
    }
}
