package com.igexin.push.helper;

import com.getui.gtc.dim.DimManager;

public final class KeyConstant {
    private KeyConstant() {
    }

    /** Keys of the device values that DimManager serves. */
    public static final class Dim {
        public static final String INSTALLED_PACKAGES = DimManager.KEY_INSTALLED_PACKAGES;
        public static final String INSTALLED_PACKAGES_MODE_2 = DimManager.KEY_INSTALLED_PACKAGES;
        public static final String INSTALLED_PACKAGES_MODE_4 = DimManager.KEY_INSTALLED_PACKAGES;
        public static final String WIFI_INFO = DimManager.KEY_WIFI_INFO;
        public static final String IMSI = DimManager.KEY_IMSI;
        public static final String IMEI = DimManager.KEY_IMEI;
        public static final String MAC_ADDRESS = DimManager.KEY_MAC_ADDRESS;
        public static final String SERIAL_NUMBER = DimManager.KEY_SERIAL_NUMBER;
        public static final String ADVERTISING_ID = DimManager.KEY_OAID;
        public static final String USER_AGENT = DimManager.KEY_USER_AGENT;
        public static final String WIFI_SCAN_RESULTS = DimManager.KEY_WIFI_SCAN_RESULTS;
        public static final String INSTANCE_ID = DimManager.KEY_INSTANCE_ID;

        private Dim() {
        }
    }
}
