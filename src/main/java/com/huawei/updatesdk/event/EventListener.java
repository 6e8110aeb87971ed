package com.huawei.updatesdk.event;

import com.huawei.updatesdk.framework.support.intent.UpdateInfo;

/** Hears the update SDK's status events: 0 download status, 1 download progress, 2 install status. */
public interface EventListener {
    void onEvent(int event, UpdateInfo updateInfo);
}
