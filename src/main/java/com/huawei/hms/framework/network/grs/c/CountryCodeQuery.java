/*
 * Resolves one URL from the callback's stored server data and, when that result is empty or its
 * stored expiry has passed, asks the callback's query manager for fresh data. The constructor only
 * keeps the context, callback and base info. The query method reads the callback's server data and
 * params, and may write the merged services JSON back into those params before the request. With
 * network access allowed, the request blocks and the body it returns replaces the result.
 * Otherwise an asynchronous request is started and the stored result is returned unchanged.
 */
package com.huawei.hms.framework.network.grs.c;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.GrsClient;
import com.huawei.hms.framework.network.grs.c.b.ReportCollector;
import com.huawei.hms.framework.network.grs.callback.GrsCallback;
import com.huawei.hms.framework.network.grs.query.GrsResponse;
import com.huawei.hms.framework.network.grs.query.JsonArrayMerger;
import com.huawei.hms.framework.network.grs.storage.GrsParams;

import org.json.JSONException;

/**
 * GRS query distributor, initiate GRS queries
 */
public class CountryCodeQuery {

    private Context context;

    private GrsBaseInfo grsBaseInfo;

    private GrsCallback callback;

    public CountryCodeQuery(Context context, GrsCallback callback, GrsBaseInfo grsBaseInfo) {
        this.context = context;
        this.grsBaseInfo = grsBaseInfo;
        this.callback = callback;
    }

    /**
     * Returns the cached URL, or in blocking mode the freshly fetched one; the result can be empty
     * when nothing is stored and no usable response arrives.
     */
    public String query(boolean attemptGetForNetwork) {
        String jsonValue = callback.getServerData().getString(
                StringDecoder.decode("").intern(), "");
        String requestKey = StringDecoder.decode("").intern();
        String entryKey = StringDecoder.decode("").intern();
        String ret = GrsClient.findUrl(jsonValue, requestKey, entryKey);
        Logger.i(StringDecoder.decode("").intern(),
                StringDecoder.decode("").intern() + ret);
        String strExpire = callback.getServerData().getString(StringDecoder.decode("").intern(),
                StringDecoder.decode("").intern());
        // Stays 0 when the stored expiry is empty, does not match the pattern, or still fails to
        // parse; that 0 is then the value handed to the expiry check.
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
        // A refresh runs when the lookup found nothing or the stored expiry has passed; otherwise
        // the cached value is returned with no request at all.
        if (TextUtils.isEmpty(ret) || com.huawei.hms.framework.network.grs.d.ExpiryChecker.isExpired(expire)) {
            final ReportCollector reportCollector =
                    new ReportCollector(grsBaseInfo, context);
            reportCollector.addServiceName(requestKey);
            GrsParams params = callback.getParams();
            // With no params, merging is skipped and null params are passed on to the query
            // manager.
            if (params != null) {
                final String paramsKey = StringDecoder.decode("").intern();
                String value = params.getString(paramsKey, "");
                String qCountriesCode = null;
                try {
                    qCountriesCode = JsonArrayMerger.merge(value, reportCollector.getServicesJson());
                } catch (JSONException e) {
                    Logger.w(StringDecoder.decode("").intern(),
                            StringDecoder.decode("").intern(),
                            e);
                }
                // The param entry is overwritten only when the merge produced text, so a failed
                // merge keeps the previous value.
                if (!TextUtils.isEmpty(qCountriesCode)) {
                    params.putString(paramsKey, qCountriesCode);
                }
            }
            if (attemptGetForNetwork) {
                GrsResponse dataFromServer =
                        callback.getQueryManager().query(reportCollector, requestKey, params);
                // A null response leaves ret at the cached, possibly empty, URL.
                if (dataFromServer != null) {
                    ret = GrsClient.findUrl(dataFromServer.getBody(), requestKey, entryKey);
                }
                Logger.i(StringDecoder.decode("").intern(),
                        StringDecoder.decode("").intern() + ret);
            } else {
                Logger.i(StringDecoder.decode("").intern(),
                        StringDecoder.decode("").intern());
                // This non-blocking request does not change ret, so the method returns the cached
                // value even though a refresh has been started.
                callback.getQueryManager().queryAsync(reportCollector, null, requestKey, params);
            }
        }
        return ret;
    }
}
