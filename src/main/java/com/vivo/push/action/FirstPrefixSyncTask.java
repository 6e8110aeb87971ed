package com.vivo.push.action;

import java.util.List;

/** Tells the app's callback which topics the service added and deleted for a request, with the result code. */
final class FirstPrefixSyncTask implements Runnable {
    private final BasePushCommand owner;
    private final int code;
    private final List<String> added;
    private final List<String> deleted;
    private final String requestId;

    FirstPrefixSyncTask(BasePushCommand owner, int code, List<String> added, List<String> deleted, String requestId) {
        this.owner = owner;
        this.code = code;
        this.added = added;
        this.deleted = deleted;
        this.requestId = requestId;
    }

    @Override
    public final void run() {
        if (this.owner.callback != null) {
            this.owner.callback.onTopicResult(this.owner.context, this.code, this.added, this.deleted, this.requestId);
        }
    }
}
