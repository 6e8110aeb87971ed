package com.vivo.push.action;

import com.vivo.push.sdk.PushMessageCallback;

import java.util.List;

/** Tells the app's callback which topics the service added and deleted for a request, with the result code. */
class FirstPrefixSyncTask implements Runnable {
    final BasePushCommand owner;
    final int code;
    final List<String> added;
    final List<String> deleted;
    final String requestId;

    FirstPrefixSyncTask(BasePushCommand owner, int code, List<String> added, List<String> deleted, String requestId) {
        this.owner = owner;
        this.code = code;
        this.added = added;
        this.deleted = deleted;
        this.requestId = requestId;
    }

    void report(PushMessageCallback callback) {
        callback.onTopicResult(this.owner.context, this.code, this.added, this.deleted, this.requestId);
    }

    @Override
    public final void run() {
        if (this.owner.callback != null) {
            report(this.owner.callback);
        }
    }
}
