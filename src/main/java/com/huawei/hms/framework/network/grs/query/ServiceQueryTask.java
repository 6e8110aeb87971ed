package com.huawei.hms.framework.network.grs.query;

import com.huawei.hms.framework.network.grs.storage.GrsParams;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

/**
 * Asks the primary GRS server urls, then the fallback ones, within the query timeout.
 */
public class ServiceQueryTask implements Callable<GrsResponse> {
    private final GrsRequestManager requestManager;
    private final ExecutorService executor;
    private final String serviceName;
    private final GrsParams grsParams;

    public ServiceQueryTask(GrsRequestManager requestManager, ExecutorService executor, String serviceName,
            GrsParams grsParams) {
        this.requestManager = requestManager;
        this.executor = executor;
        this.serviceName = serviceName;
        this.grsParams = grsParams;
    }

    @Override
    public GrsResponse call() {
        return GrsRequestManager.runQuery(requestManager, executor, serviceName, grsParams);
    }
}
