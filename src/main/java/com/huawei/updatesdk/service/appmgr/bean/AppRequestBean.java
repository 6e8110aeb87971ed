package com.huawei.updatesdk.service.appmgr.bean;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.base.framework.context.AppContextHolder;
import com.huawei.updatesdk.framework.core.request.bean.Request;
import com.huawei.updatesdk.identity.ProviderFactory;
import com.huawei.updatesdk.service.otaupdate.OtaUpdateManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The update check: this app's package and version, and the service country when one is given.
 * It goes to the address set in OtaUpdateManager, else to the one the identity provider resolves.
 */
public class AppRequestBean extends Request {
    public static final String METHOD = (StringDecoder.decode("")).intern();

    private final String country;

    public AppRequestBean(String country) {
        this.country = country;
    }

    @Override
    public String getMethod() {
        return METHOD;
    }

    @Override
    public String getBody() {
        Context context = AppContextHolder.getInstance().getContext();
        try {
            JSONObject body = new JSONObject().put("method", METHOD).put("packageName", context.getPackageName())
                    .put("versionCode", context.getPackageManager().getPackageInfo(context.getPackageName(), 0)
                            .getLongVersionCode());
            return body.put("country", country).toString();
        } catch (JSONException | PackageManager.NameNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public String getUrl() {
        String url = OtaUpdateManager.getInstance().getUrl();
        if (TextUtils.isEmpty(url)) {
            url = ProviderFactory.getProvider(null).getUrl(AppContextHolder.getInstance().getContext());
        }
        return url;
    }
}
