package com.meizu.cloud.pushsdk.networking.http;

/** Told how the push tracker's event uploads end. */
public interface ResponseListener {
    void onResponse(int sent, int failed);
}
