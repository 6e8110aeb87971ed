package com.huawei.updatesdk.event;

import com.huawei.updatesdk.framework.support.intent.UpdateInfo;

/** Keeps the status listeners and hands each event to them. */
public interface ListenerRegistry {
    void dispatch(int event, UpdateInfo updateInfo);

    void add(EventListener eventListener);

    void remove(EventListener eventListener);
}
