package com.meizu.cloud.pushsdk.client.core.impl;

import com.meizu.cloud.pushsdk.client.core.BaseClient;

public class DefaultClient extends BaseClient {
    public DefaultClient(BaseClient.Builder builder) {
        super(builder);
    }
}
