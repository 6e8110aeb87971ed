package com.meizu.cloud.pushsdk.client.push;

import android.content.Context;

import com.meizu.cloud.pushsdk.client.core.BaseClient;
import com.meizu.cloud.pushsdk.client.util.LogLevel;
import com.meizu.cloud.pushsdk.client.util.LogUtils;
import com.meizu.cloud.pushsdk.client.util.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/** The push tracker: turns events into JSON and hands them to its sender, at once when the network is up. */
public abstract class BasePushClient {
    private final BaseClient client;
    private final String namespace;
    private final String appId;
    private final Context context;
    private final LogLevel logLevel;
    private final boolean logEnabled;
    private ClientOptions options;

    public BasePushClient(Builder builder) {
        client = builder.client;
        namespace = builder.namespace;
        appId = builder.appId;
        context = builder.context;
        logLevel = builder.logLevel;
        logEnabled = builder.enabled;
        options = builder.options;
    }

    public void setOptions(ClientOptions options) {
        this.options = options;
    }

    public void onNetworkConnected() {
        client.send();
    }

    public void track(String event, Map<String, String> fields) {
        JSONObject json = new JSONObject(fields);
        try {
            json.put("event", event);
            json.put("namespace", namespace);
            json.put("appId", appId);
            json.put("time", System.currentTimeMillis());
            if (options != null) {
                json.put("package", options.getPackageName());
                json.put("os", options.getOsVersion());
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        if (logEnabled && logLevel == LogLevel.VERBOSE) {
            LogUtils.log("PushClient", "track %s", json);
        }
        client.add(json.toString());
        if (NetworkUtils.isConnected(context)) {
            client.send();
        }
    }

    public static class Builder {
        private final BaseClient client;
        private final String namespace;
        private final String appId;
        private final Context context;
        private LogLevel logLevel = LogLevel.NONE;
        private boolean enabled;
        private ClientOptions options;

        public Builder(BaseClient client, String namespace, String appId, Context context, Class<? extends BasePushClient> clientClass) {
            this.client = client;
            this.namespace = namespace;
            this.appId = appId;
            this.context = context.getApplicationContext();
        }

        public Builder logLevel(LogLevel logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public Builder enabled(Boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder options(ClientOptions options) {
            this.options = options;
            return this;
        }

        public Builder threadCount(int threadCount) {
            return this;
        }
    }
}
