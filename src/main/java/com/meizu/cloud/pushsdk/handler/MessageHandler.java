package com.meizu.cloud.pushsdk.handler;

import android.content.Intent;

public interface MessageHandler {
    boolean handleMessage(Intent intent);

    int getType();
}
