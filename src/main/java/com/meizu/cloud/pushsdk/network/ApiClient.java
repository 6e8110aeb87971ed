package com.meizu.cloud.pushsdk.network;

import com.meizu.cloud.pushsdk.networking.NetworkClient;

/** A plain GET to one push-server address. */
public class ApiClient {
    private final String url;

    private ApiClient(String url) {
        this.url = url;
    }

    public static ApiClient create(String url) {
        return new ApiClient(url);
    }

    public NetworkClient.Request request() {
        return NetworkClient.get(url).build();
    }
}
