package com.meizu.cloud.pushsdk.client.push.impl;

import com.meizu.cloud.pushsdk.client.push.BasePushClient;

public class DefaultPushClient extends BasePushClient {
    public DefaultPushClient(BasePushClient.Builder builder) {
        super(builder);
    }
}
