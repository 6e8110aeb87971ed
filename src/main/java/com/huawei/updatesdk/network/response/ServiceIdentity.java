package com.huawei.updatesdk.network.response;

/** The service identity that goes with the update requests. */
public final class ServiceIdentity {
    private static String identity;

    private ServiceIdentity() {
    }

    public static void setIdentity(String value) {
        identity = value;
    }
}
