package com.meizu.cloud.pushsdk.client.push.impl;

import com.meizu.cloud.pushsdk.client.push.PushClient2;

public class DefaultPushClient extends PushClient2 {
    public DefaultPushClient(PushClient2.Builder builder) {
        super(builder);
    }
}
