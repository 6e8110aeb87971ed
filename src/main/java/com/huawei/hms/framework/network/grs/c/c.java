package com.huawei.hms.framework.network.grs.c;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.a.a;

import org.json.JSONException;

/**
 * GRS query distributor, initiate GRS queries
 */
public class c {

    private Context a;

    private GrsBaseInfo b;

    private a c;

    public c(Context context, a localCache, GrsBaseInfo grsBaseInfo) {
        this.a = context;
        this.b = grsBaseInfo;
        this.c = localCache;
    }

    public String a(boolean attemptGetForNetwork) {
        String jsonValue = c.a().a(
                StringDecoder.decode("").intern(), "");
        String requestKey = StringDecoder.decode("").intern();
        String entryKey = StringDecoder.decode("").intern();
        // static lookup helper of class com.huawei.hms.framework.network.grs.a
        String ret = com.huawei.hms.framework.network.grs.a.a(jsonValue, requestKey, entryKey);
        Logger.i(StringDecoder.decode("").intern(),
                StringDecoder.decode("").intern() + ret);
        String strExpire = c.a().a(StringDecoder.decode("").intern(),
                StringDecoder.decode("").intern());
        long expire = 0L;
        if (!TextUtils.isEmpty(strExpire) && strExpire.matches(StringDecoder.decode("").intern())) {
            try {
                expire = Long.parseLong(strExpire);
            } catch (NumberFormatException e) {
                Logger.w(StringDecoder.decode("").intern(),
                        StringDecoder.decode("").intern(),
                        e);
            }
        }
        if (TextUtils.isEmpty(ret) || com.huawei.hms.framework.network.grs.d.e.a(expire)) {
            final com.huawei.hms.framework.network.grs.c.b.c reportCollector =
                    new com.huawei.hms.framework.network.grs.c.b.c(b, a);
            reportCollector.a(requestKey);
            com.huawei.hms.framework.network.grs.a.c params = c.c();
            if (params != null) {
                final String paramsKey = StringDecoder.decode("").intern();
                String value = params.a(paramsKey, "");
                String qCountriesCode = null;
                try {
                    qCountriesCode = n.a(value, reportCollector.c());
                } catch (JSONException e) {
                    Logger.w(StringDecoder.decode("").intern(),
                            StringDecoder.decode("").intern(),
                            e);
                }
                if (!TextUtils.isEmpty(qCountriesCode)) {
                    params.b(paramsKey, qCountriesCode);
                }
            }
            if (attemptGetForNetwork) {
                f dataFromServer =
                        c.b().a(reportCollector, requestKey, params);
                if (dataFromServer != null) {
                    ret = com.huawei.hms.framework.network.grs.a.a(dataFromServer.i(), requestKey, entryKey);
                }
                Logger.i(StringDecoder.decode("").intern(),
                        StringDecoder.decode("").intern() + ret);
            } else {
                Logger.i(StringDecoder.decode("").intern(),
                        StringDecoder.decode("").intern());
                c.b().a(reportCollector, null, requestKey, params);
            }
        }
        return ret;
    }
}
