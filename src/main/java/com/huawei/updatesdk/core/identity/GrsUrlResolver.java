package com.huawei.updatesdk.core.identity;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.GrsClient;
import com.huawei.updatesdk.log.ErrorLogger;
import com.huawei.updatesdk.base.framework.context.AppContextHolder;
import com.huawei.updatesdk.core.cache.CacheStore;
import com.huawei.updatesdk.identity.ProviderQueryTask;
import com.huawei.updatesdk.util.PackageUtils;
import com.huawei.updatesdk.service.otaupdate.OtaUpdateManager;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Resolve the url from GRS.
 */
public abstract class GrsUrlResolver {

    /**
     * query the url from GRS.
     *
     * @param context The context.
     * @param country The country code.
     * @return the url.
     */
    private String queryGrsUrl(Context context, String country) {
        String url;
        try {
            GrsBaseInfo info = new GrsBaseInfo();
            info.setSerCountry(country);

            GrsClient client = new GrsClient(context, info);
            url = client.synGetGrsUrl(getServiceName(),
                    StringDecoder._se_v1("").intern());
        } catch (Throwable thr) {
            ErrorLogger.logWarning(
                    StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern() + thr.toString());
            url = null;
        }

        if (TextUtils.isEmpty(url)) {
            ErrorLogger.logInfo(StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern());
            return getDefaultUrl(context);
        }

        ErrorLogger.logInfo(StringDecoder._se_v1("").intern(),
                StringDecoder._se_v1("").intern() + extractHost(url));
        return url;
    }

    /**
     * get the part of the url before its first dot.
     *
     * @param url The url.
     * @return The part before the first dot, or null if there is none.
     */
    private String extractHost(String url) {
        if (url == null) {
            return null;
        }
        try {
            int index = url.indexOf('.');
            return url.substring(0, index);
        } catch (Exception e) {
            String error = e.toString();
            ErrorLogger.logWarning(
                    StringDecoder._se_v1("").intern(), error);
            return null;
        }
    }

    private boolean needsRefresh(Context context, String country) {
        if (!PackageUtils.checkPackage(context, country, shouldUseCache())) {
            return false;
        }

        long timestamp =
                CacheStore.getInstance().getTimestamp(country);
        long ts = Math.abs(System.currentTimeMillis() - timestamp);
        // the cached url is used for one day
        if (ts < 86400000L) {
            String url =
                    CacheStore.getInstance().getValue(country);
            OtaUpdateManager.getInstance().setUrl(url);
            return false;
        }

        return true;
    }

    /**
     * Get the GrsService Name.
     *
     * @return The name of GRS service.
     */
    public abstract String getServiceName();

    /**
     * get url when the country is null.
     *
     * @param context The context.
     * @return The url.
     */
    public abstract String getDefaultUrl(Context context);

    /**
     * receives an url; does nothing by default.
     *
     * @param url The url.
     */
    public void onUrlChanged(String url) {
    }

    /**
     * set the package names of apps.
     *
     * @param packageNames The list of package names.
     */
    public abstract void setPackageNames(List<String> packageNames);

    /**
     * get the country code.
     *
     * @return The country code.
     */
    public abstract String getCountry();

    /**
     * get the url of the cloud service.
     *
     * @param context The context.
     * @return The url.
     */
    public String getUrl(Context context) {
        String country = OtaUpdateManager.getInstance().getSerCountry();
        if (TextUtils.isEmpty(country)) {
            ErrorLogger.logInfo(
                    StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern());
            return getDefaultUrl(context);
        }
        return queryGrsUrl(context, country);
    }

    /**
     * refresh the url from the cache or GRS.
     */
    public void refreshUrl() {
        Context context = AppContextHolder.getContextHolder().getContext();
        String country = getCountry();
        if (!needsRefresh(context, country)) {
            return;
        }
        String url = String.format(Locale.ROOT, StringDecoder._se_v1("").intern(), country);
        AsyncTask<Void, Void, String> task = new ProviderQueryTask(url, country);
        Executor executor = Executors.newSingleThreadExecutor();
        task.executeOnExecutor(executor);
        try {
            task.get(1000, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            String error = StringDecoder._se_v1("").intern() + e.toString();
            ErrorLogger.logError(StringDecoder._se_v1("").intern(), error);
        }
    }

    /**
     * should use the cache url.
     *
     * @return If should use cache.
     */
    public boolean shouldUseCache() {
        return false;
    }
}
