package com.meizu.cloud.pushsdk.notification.model;

import java.io.Serializable;

public class AdvanceSetting implements Serializable {
    private final NotifyType notifyType = new NotifyType();

    public NotifyType getNotifyType() {
        return notifyType;
    }
}
