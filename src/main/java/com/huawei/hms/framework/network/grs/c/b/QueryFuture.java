package com.huawei.hms.framework.network.grs.c.b;

import com.huawei.hms.framework.network.grs.query.GrsResponse;

import java.util.concurrent.Future;

/**
 * A GRS server query that is under way, so that a second caller waits for it instead of asking again.
 */
public class QueryFuture {
    private final Future<GrsResponse> future;

    public QueryFuture(Future<GrsResponse> future) {
        this.future = future;
    }

    public boolean isValid() {
        return !future.isDone();
    }

    public Future<GrsResponse> getFuture() {
        return future;
    }
}
