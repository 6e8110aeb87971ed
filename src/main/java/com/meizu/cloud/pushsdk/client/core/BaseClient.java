package com.meizu.cloud.pushsdk.client.core;

import android.content.Context;
import android.text.TextUtils;

import com.meizu.cloud.pushsdk.networking.NetworkClient;
import com.meizu.cloud.pushsdk.networking.http.ApiResult;
import com.meizu.cloud.pushsdk.networking.http.ResponseListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The push tracker's event sender: queues events and POSTs them in batches to the server path regionTag. */
public abstract class BaseClient {
    private final String url;
    private final ClientCallback callback;
    private final ResponseListener responseListener;
    private final ExecutorService executor;
    private final int batchSize;
    private final int retryCount;
    private final List<String> queue = Collections.synchronizedList(new LinkedList<String>());

    public BaseClient(Builder builder) {
        url = builder.regionTag;
        callback = builder.callback;
        responseListener = builder.responseListener;
        executor = Executors.newFixedThreadPool(builder.poolSize);
        batchSize = builder.batchSize;
        retryCount = builder.retryCount;
    }

    public void add(String event) {
        queue.add(event);
    }

    /** sends the queued events on the sender's threads */
    public void send() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                sendQueued();
            }
        });
    }

    private void sendQueued() {
        int sent = 0;
        int failed = 0;
        while (true) {
            List<String> batch = new ArrayList<>();
            synchronized (queue) {
                while (!queue.isEmpty() && batch.size() < batchSize) {
                    batch.add(queue.remove(0));
                }
            }
            if (batch.isEmpty()) {
                break;
            }
            if (post(batch)) {
                sent += batch.size();
            } else {
                failed += batch.size();
                queue.addAll(0, batch);
                break;
            }
        }
        if (responseListener != null) {
            responseListener.onResponse(sent, failed);
        }
        if (callback != null && sent > 0) {
            callback.onEventsSent(sent);
        }
    }

    private boolean post(List<String> batch) {
        for (int attempt = 0; attempt <= retryCount; attempt++) {
            ApiResult<String> result = NetworkClient.post(url)
                    .params(Collections.singletonMap("events", "[" + TextUtils.join(",", batch) + "]"))
                    .build()
                    .execute();
            if (result.isSuccess()) {
                return true;
            }
        }
        return false;
    }

    public static class Builder {
        private final String regionTag;
        private ClientCallback callback;
        private ResponseListener responseListener;
        private int poolSize = 1;
        private int batchSize = ClientType.DEFAULT.getCode();
        private int retryCount;

        public Builder(String regionTag, Context context, Class<? extends BaseClient> clientClass) {
            this.regionTag = regionTag;
        }

        public Builder callback(ClientCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder responseListener(ResponseListener responseListener) {
            this.responseListener = responseListener;
            return this;
        }

        public Builder poolSize(int poolSize) {
            this.poolSize = poolSize;
            return this;
        }

        public Builder clientType(ClientType clientType) {
            return this;
        }

        public Builder batchSize(int batchSize) {
            this.batchSize = batchSize;
            return this;
        }

        public Builder retryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }
    }
}
