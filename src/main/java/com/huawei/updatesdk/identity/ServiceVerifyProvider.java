/*
 * Resolves an identifier that is kept in a static field, shared by every instance and reported by
 * getCountry. setPackageNames fills the field only while it is empty. It first asks
 * ServiceVerifyKit, using the app context, an intent, optional package names and the configured
 * service names. If that yields nothing, it requests the identifier from the server at the default
 * URL read from string resources. onUrlChanged overwrites the field directly.
 */
package com.huawei.updatesdk.identity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.appgallery.serviceverifykit.api.ServiceVerifyKit;
import com.huawei.updatesdk.base.framework.context.AppContextHolder;
import com.huawei.updatesdk.core.identity.GrsUrlResolver;
import com.huawei.updatesdk.device.VerifyConfig;
import com.huawei.updatesdk.device.VerifyConfigLoader;
import com.huawei.updatesdk.log.ErrorLogger;
import com.huawei.updatesdk.network.request.ServerRequestTask;
import com.huawei.updatesdk.framework.core.request.bean.ResponseBase;
import com.huawei.updatesdk.network.response.ServiceIdentity;
import com.huawei.updatesdk.service.appmgr.bean.AppRequestBean;
import com.huawei.updatesdk.service.appmgr.bean.AppResponseBean;
import com.huawei.updatesdk.service.appmgr.bean.AppInfoBean;
import com.huawei.updatesdk.util.FormatUtil;
import com.huawei.updatesdk.util.PackageUtils;
import com.huawei.updatesdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class ServiceVerifyProvider extends GrsUrlResolver {

    /**
     * Static, so a value found through one instance is seen by all of them, and later
     * setPackageNames calls skip the lookup.
     */
    private static String appId = null;

    /**
     * Returns the kit's result, or null if any step throws. Throwables are logged as warnings and
     * not propagated.
     */
    private String buildServiceVerifyId(List<String> list) {
        String intern = StringDecoder._se_v1("").intern();
        String b2 = null;
        try {
            Context context = AppContextHolder.getContextHolder().getContext();
            ServiceVerifyKit.Builder builder = new ServiceVerifyKit.Builder();
            builder.c(context);
            builder.e(new Intent(StringDecoder._se_v1("").intern()), ServiceVerifyKit.Builder.ComponentType.ACTIVITY);
            // Package names are used only when the list has exactly one entry. That entry is
            // mapped to its installed name and dropped if that name is empty, and the builder
            // receives the list only if something remains.
            if (!FormatUtil.isEmpty(list) && list.size() < 2) {
                List<String> list2 = new ArrayList<>();
                for (String str : list) {
                    String installedName = PackageUtils.getInstalledName(context, str);
                    if (!TextUtils.isEmpty(installedName)) {
                        list2.add(installedName);
                    }
                }
                if (!FormatUtil.isEmpty(list2)) {
                    builder.d(list2);
                }
            }
            VerifyConfig load = VerifyConfigLoader.load();
            // Every configured service name is registered with the builder under the same
            // configured app id.
            for (String str2 : load.getServiceNames()) {
                builder.a(load.getAppId(), str2);
            }
            b2 = builder.b();
            ErrorLogger.logInfo(intern, StringDecoder._se_v1("").intern() + b2);
        } catch (Throwable th) {
            ErrorLogger.logWarning(intern, StringDecoder._se_v1("").intern() + th.toString());
        }
        return b2;
    }

    // Falls back to asking the server for the identifier.
    private void fetchAppId() {
        // The global request identity is set to the default URL before the request is built and
        // sent.
        ServiceIdentity.setIdentity(getDefaultUrl(AppContextHolder.getContextHolder().getContext()));
        AppRequestBean appRequestBean = new AppRequestBean(null);
        ResponseBase runWithRetry = new ServerRequestTask(appRequestBean, null).requestWithRetry();
        // On a failed response nothing is logged and the field keeps its current value.
        if (runWithRetry.isSuccessful()) {
            AppResponseBean appResponseBean = (AppResponseBean) runWithRetry;
            AppInfoBean appInfo = appResponseBean.getAppInfo();
            String intern = StringDecoder._se_v1("").intern();
            String message;
            // A successful response without app info only logs the response text and leaves the
            // identifier unchanged.
            if (appInfo != null) {
                appId = appResponseBean.getAppInfo().getId();
                message = StringDecoder._se_v1("").intern() + appId;
            } else {
                message = StringDecoder._se_v1("").intern() + appResponseBean.toString();
            }
            ErrorLogger.logInfo(intern, message);
        }
    }

    @Override
    public String getServiceName() {
        return StringDecoder._se_v1("").intern();
    }

    @Override
    public String getCountry() {
        return appId;
    }

    @Override
    public String getDefaultUrl(Context context) {
        return ResourceUtil.getStringByName(context, StringDecoder._se_v1("").intern());
    }

    @Override
    public void onUrlChanged(String str) {
        String message = StringDecoder._se_v1("").intern() + str;
        ErrorLogger.logInfo(StringDecoder._se_v1("").intern(), message);
        // Once set here, a non-empty value makes later setPackageNames calls skip both lookups.
        appId = str;
    }

    @Override
    public void setPackageNames(List<String> list) {
        // Both lookups run only while no identifier is held. Once one succeeds, further calls do
        // nothing.
        if (TextUtils.isEmpty(appId)) {
            appId = buildServiceVerifyId(list);
            if (TextUtils.isEmpty(appId)) {
                // The server request is the fallback, used only when the kit lookup returned null
                // or empty.
                fetchAppId();
            }
            String message = StringDecoder._se_v1("").intern() + appId;
            ErrorLogger.logInfo(StringDecoder._se_v1("").intern(), message);
        }
    }
}
