package com.huawei.hms.framework.network.grs.parser;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.b.AppConfigParser;
import com.huawei.hms.framework.network.grs.callback.GrsCallback;
import com.huawei.hms.framework.network.grs.local.model.GrsLocalConfig;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The local GRS config of each package, parsed once from the app's assets.
 */
public class PackageKeyStore {
    private static final Map<String, PackageKeyStore> STORES = new ConcurrentHashMap<>(16);

    private final LocalConfigParser appConfig;

    private PackageKeyStore(Context context) {
        appConfig = new AppConfigParser(context, true);
    }

    public static PackageKeyStore create(Context context, GrsBaseInfo grsBaseInfo) {
        PackageKeyStore store = STORES.get(context.getPackageName());
        if (store == null) {
            store = new PackageKeyStore(context);
            STORES.put(context.getPackageName(), store);
        }
        store.appConfig.updateCountries(grsBaseInfo);
        return store;
    }

    public static PackageKeyStore getInstance(String packageName, GrsBaseInfo grsBaseInfo) {
        return STORES.get(packageName);
    }

    public Set<String> getServiceNames() {
        return appConfig.getServiceNames();
    }

    public GrsLocalConfig getLocalConfig() {
        return appConfig.getLocalConfig();
    }

    public String getUrl(Context context, GrsCallback callback, GrsBaseInfo grsBaseInfo, String serviceName, String key) {
        return appConfig.getUrl(context, callback, grsBaseInfo, serviceName, key, true);
    }
}
