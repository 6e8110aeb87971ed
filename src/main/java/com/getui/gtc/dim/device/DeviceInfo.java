package com.getui.gtc.dim.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.getui.gtc.dim.DimManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Device state shared by DIM: the aliases and ROM names from its settings, and the receiver of device changes. */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    /** brand (lower case) to package alias */
    public static final Map<String, String> brandPackageAliases = new ConcurrentHashMap<>();
    /** ROM key to ROM name, lower case */
    public static final Map<String, String> romCache = new ConcurrentHashMap<>();

    /** A device change makes DIM read its values from the system again. */
    public static final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DimManager.getInstance().clearRamCache();
        }
    };
}
