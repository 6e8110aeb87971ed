package com.huawei.updatesdk.service.otaupdate;

import com.huawei.updatesdk.service.appmgr.bean.AppInfoBean;

/** What the host hears back from an update check. */
public interface OtaUpdateListener {
    void onUpdateAvailable(AppInfoBean appInfo);

    void onNoUpdate(int resultCode);

    void onCheckError(int resultCode);
}
