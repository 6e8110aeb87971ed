package com.vivo.push.action;

import com.vivo.push.sdk.PushMessageCallback;

import java.util.List;

/** Tells the app's callback which aliases the service added and deleted for a request, with the result code. */
final class SecondPrefixSyncTask extends FirstPrefixSyncTask {
    SecondPrefixSyncTask(BasePushCommand owner, int code, List<String> added, List<String> deleted, String requestId) {
        super(owner, code, added, deleted, requestId);
    }

    @Override
    void report(PushMessageCallback callback) {
        callback.onAliasResult(this.owner.context, this.code, this.added, this.deleted, this.requestId);
    }
}
