package com.huawei.updatesdk.service.appmgr.bean;

import com.huawei.updatesdk.framework.core.request.bean.ResponseBase;

import org.json.JSONException;
import org.json.JSONObject;

/** The update server's answer to an update check: the app on offer, or none. */
public class AppResponseBean extends ResponseBase {
    private AppInfoBean appInfo;

    @Override
    public void fromJson(JSONObject json) throws JSONException {
        super.fromJson(json);
        JSONObject info = json.optJSONObject("appInfo");
        appInfo = info == null ? null : new AppInfoBean(info);
    }

    public AppInfoBean getAppInfo() {
        return appInfo;
    }
}
