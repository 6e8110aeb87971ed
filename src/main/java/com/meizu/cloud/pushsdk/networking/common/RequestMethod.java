package com.meizu.cloud.pushsdk.networking.common;

/** What a request makes of its response. */
public enum RequestMethod {
    STRING,
    BITMAP,
    RAW_RESPONSE
}
