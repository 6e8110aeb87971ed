package com.huawei.hms.framework.network.grs.query;

import com.huawei.hms.framework.network.grs.c.b.ReportCollector;
import com.huawei.hms.framework.network.grs.storage.GrsParams;

import java.util.concurrent.Callable;

/**
 * Asks the GRS servers for a service on the query manager's executor, then clears the pending query.
 */
public class QueryTask implements Callable<GrsResponse> {
    private final GrsQueryManager manager;
    private final ReportCollector reportCollector;
    private final String serviceName;
    private final GrsParams grsParams;

    public QueryTask(GrsQueryManager manager, ReportCollector reportCollector, String serviceName, GrsParams grsParams) {
        this.manager = manager;
        this.reportCollector = reportCollector;
        this.serviceName = serviceName;
        this.grsParams = grsParams;
    }

    @Override
    public GrsResponse call() {
        try {
            return new GrsRequestManager(reportCollector, GrsQueryManager.getCallback(manager))
                    .queryWithTimeout(GrsQueryManager.getExecutor(manager), serviceName, grsParams);
        } finally {
            manager.removePending(reportCollector.getGrsBaseInfo()
                    .getGrsParasTag(false, true, reportCollector.getContext()));
        }
    }
}
