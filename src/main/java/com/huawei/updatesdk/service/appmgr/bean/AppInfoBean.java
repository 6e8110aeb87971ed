package com.huawei.updatesdk.service.appmgr.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The app that the update server offers: its id and the package names it stands for. */
public class AppInfoBean {
    private final String id;
    private final List<String> packageNames = new ArrayList<>();

    public AppInfoBean(JSONObject json) throws JSONException {
        id = json.getString("id");
        JSONArray names = json.optJSONArray("packageNames");
        for (int i = 0; names != null && i < names.length(); i++) {
            packageNames.add(names.getString(i));
        }
    }

    public String getId() {
        return id;
    }

    public List<String> getPackageNames() {
        return packageNames;
    }
}
