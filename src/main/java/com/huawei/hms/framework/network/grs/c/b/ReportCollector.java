/*
 * Collects the service names tied to one request and turns them into a JSON object holding one
 * array of names. Callers add names through addServiceName, then call getServicesJson. That method
 * uses the added names, or falls back to the names PackageKeyStore holds for this app's package
 * and base info when none were added. The base info and context given to the constructor are
 * shared by both paths.
 */
package com.huawei.hms.framework.network.grs.c.b;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportCollector {
    private GrsBaseInfo grsBaseInfo;
    private Context context;
    /**
     * HashSet, so duplicate names collapse into one entry and the JSON array follows the set's
     * iteration order, not the order names were added.
     */
    private Set<String> serviceNames = new HashSet<>();

    public ReportCollector(GrsBaseInfo grsBaseInfo, Context context) {
        this.grsBaseInfo = grsBaseInfo;
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void addServiceName(String key) {
        serviceNames.add(key);
    }

    public GrsBaseInfo getGrsBaseInfo() {
        return grsBaseInfo;
    }

    public String getServicesJson() {
        String json;
        if (serviceNames.size() == 0) {
            // 未添加key时，使用按包名获取的服务集合
            json = packageServicesJson();
        } else {
            // 已添加key时，使用这些key
            json = addedServicesJson();
        }
        return json;
    }

    /**
     * Returns the live set rather than a copy, so changes made by a caller change later JSON
     * output.
     */
    public Set<String> getServiceNames() {
        return serviceNames;
    }

    private String addedServicesJson() {
        String tag = StringDecoder._se_v1("").intern();
        Logger.v(tag, StringDecoder._se_v1("").intern());

        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        for (String key : serviceNames) {
            jsonArray.put(key);
        }

        try {
            jsonObject.put(StringDecoder._se_v1("").intern(), jsonArray);
        } catch (JSONException e) {
            // Failure is signalled with an empty string, not null, matching the empty-package case
            // below.
            return "";
        }
        Object[] logInfos = new Object[1];
        logInfos[0] = jsonObject.toString();

        Logger.v(tag, StringDecoder._se_v1("").intern(), logInfos);

        return jsonObject.toString();
    }

    private String packageServicesJson() {
        // Needs a non-null context here, or getPackageName throws a NullPointerException.
        Set<String> services =
                com.huawei.hms.framework.network.grs.parser.PackageKeyStore.getInstance(context.getPackageName(), grsBaseInfo).getServiceNames();
        // An empty package set yields an empty string rather than an object with an empty array;
        // the added-names path cannot reach this case because it only runs when at least one name
        // exists.
        if (services.isEmpty()) {
            return "";
        }
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        for (String service : services) {
            jsonArray.put(service);
        }
        try {
            jsonObject.put(StringDecoder._se_v1("").intern(), jsonArray);
        } catch (JSONException e) {
            return "";
        }
        Object[] logInfos = new Object[1];
        logInfos[0] = jsonObject.toString();
        Logger.i(StringDecoder._se_v1("").intern(),
                StringDecoder._se_v1("").intern(), logInfos);
        return jsonObject.toString();
    }
}
