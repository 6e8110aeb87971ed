package com.meizu.cloud.pushsdk.client.push;

import android.content.Context;
import android.os.Build;

/** Facts about the app and device added to every tracked event. */
public class ClientOptions {
    private final String packageName;
    private final String osVersion;

    private ClientOptions(Builder builder) {
        packageName = builder.context.getPackageName();
        osVersion = Build.VERSION.RELEASE;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public static class Builder {
        private Context context;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public ClientOptions build() {
            return new ClientOptions(this);
        }
    }
}
