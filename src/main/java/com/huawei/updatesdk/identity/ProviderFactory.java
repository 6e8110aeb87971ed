/*
 * Hands out a GrsUrlResolver for a key. Each non-empty key gets one instance, kept in a shared
 * concurrent map, so later calls with the same key reuse that instance.
 */
package com.huawei.updatesdk.identity;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.core.identity.AssetUrlResolver;
import com.huawei.updatesdk.core.identity.GrsUrlResolver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ProviderFactory {

    private static final Map<String, GrsUrlResolver> providers = new ConcurrentHashMap<>();

    public static GrsUrlResolver getProvider(String str) {
        // A null or empty key is never cached and gets a new ServiceVerifyProvider on every call.
        if (TextUtils.isEmpty(str)) {
            return new ServiceVerifyProvider();
        }
        if (providers.containsKey(str)) {
            return providers.get(str);
        }
        // Only a key equal to the decoded constant maps to AssetUrlResolver. Every other non-empty
        // key maps to ServiceVerifyProvider.
        providers.put(str, StringDecoder._se_v1("").intern().equals(str) ? new AssetUrlResolver() : new ServiceVerifyProvider());
        return providers.get(str);
    }

}
