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
    private GrsBaseInfo a;
    private Context b_3;
    private Set<String> c = new HashSet<>();

    public ReportCollector(GrsBaseInfo grsBaseInfo, Context context) {
        this.a = grsBaseInfo;
        this.b_3 = context;
    }

    public Context getContext() {
        return b_3;
    }

    public void a(String key) {
        c.add(key);
    }

    public GrsBaseInfo getGrsBaseInfo() {
        return a;
    }

    public String c() {
        String json;
        if (c.size() == 0) {
            // 未添加key时，使用按包名获取的服务集合
            json = e();
        } else {
            // 已添加key时，使用这些key
            json = f();
        }
        return json;
    }

    public Set<String> d() {
        return c;
    }

    private String f() {
        String tag = StringDecoder._se_v1("").intern();
        Logger.v(tag, StringDecoder._se_v1("").intern());

        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        for (String key : c) {
            jsonArray.put(key);
        }

        try {
            jsonObject.put(StringDecoder._se_v1("").intern(), jsonArray);
        } catch (JSONException e) {
            return "";
        }
        Object[] logInfos = new Object[1];
        logInfos[0] = jsonObject.toString();

        Logger.v(tag, StringDecoder._se_v1("").intern(), logInfos);

        return jsonObject.toString();
    }

    private String e() {
        Set<String> services =
                com.huawei.hms.framework.network.grs.parser.PackageKeyStore.getInstance(b_3.getPackageName(), a).getServiceNames();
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
        String logValue = jsonObject.toString();
        Object[] logInfos = new Object[1];
        logInfos[0] = logValue;
        Logger.i(StringDecoder._se_v1("").intern(),
                StringDecoder._se_v1("").intern(), logInfos);
        return jsonObject.toString();
    }
}
