package com.huawei.hms.framework.network.grs;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.network.grs.c.b.ReportCollector;
import com.huawei.hms.framework.network.grs.callback.GrsCallback;
import com.huawei.hms.framework.network.grs.d.ExpiryChecker;
import com.huawei.hms.framework.network.grs.parser.PackageKeyStore;
import com.huawei.hms.framework.network.grs.query.GrsResponse;

import org.json.JSONObject;

/**
 * Looks up the url of a service: in the app's local GRS config, then in the kept answers of the GRS
 * server, then by asking the server.
 */
public class GrsClient {
    private final Context context;
    private final GrsBaseInfo grsBaseInfo;
    private final PackageKeyStore keyStore;
    private final GrsCallback callback;

    public GrsClient(Context context, GrsBaseInfo grsBaseInfo) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        this.grsBaseInfo = grsBaseInfo;
        this.keyStore = PackageKeyStore.create(this.context, grsBaseInfo);
        this.callback = new GrsCallback(this.context);
    }

    public String synGetGrsUrl(String serviceName, String key) {
        String url = keyStore.getUrl(context, callback, grsBaseInfo, serviceName, key);
        if (!TextUtils.isEmpty(url)) {
            return url;
        }
        url = findUrl(callback.getServerData().getString(StringDecoder.decode("").intern(), ""), serviceName, key);
        String expireTime = callback.getServerData().getString(StringDecoder.decode("").intern(), "");
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(expireTime) && TextUtils.isDigitsOnly(expireTime)
                && !ExpiryChecker.isExpired(Long.parseLong(expireTime))) {
            return url;
        }
        ReportCollector reportCollector = new ReportCollector(grsBaseInfo, context);
        reportCollector.addServiceName(serviceName);
        GrsResponse response = callback.getQueryManager().query(reportCollector, serviceName, callback.getParams());
        String fresh = response == null ? null : findUrl(response.getBody(), serviceName, key);
        return TextUtils.isEmpty(fresh) ? url : fresh;
    }

    /**
     * The url under the key of the service in a GRS server answer ({service: {key: url}}), or "".
     */
    public static String findUrl(String servicesJson, String serviceName, String key) {
        if (TextUtils.isEmpty(servicesJson)) {
            return "";
        }
        try {
            JSONObject service = new JSONObject(servicesJson).optJSONObject(serviceName);
            return service == null ? "" : service.optString(key);
        } catch (org.json.JSONException ex) {
            return "";
        }
    }
}
