package com.huawei.hms.framework.network.grs.query;

import com.huawei.hms.framework.network.grs.GrsListener;
import com.huawei.hms.framework.network.grs.c.b.ReportCollector;
import com.huawei.hms.framework.network.grs.storage.GrsParams;

/**
 * Runs a GRS server query off the caller's thread and hands its answer to the listener.
 */
public class AsyncQueryTask implements Runnable {
    private final GrsQueryManager manager;
    private final ReportCollector reportCollector;
    private final String serviceName;
    private final GrsParams grsParams;
    private final GrsListener listener;

    public AsyncQueryTask(GrsQueryManager manager, ReportCollector reportCollector, String serviceName,
            GrsParams grsParams, GrsListener listener) {
        this.manager = manager;
        this.reportCollector = reportCollector;
        this.serviceName = serviceName;
        this.grsParams = grsParams;
        this.listener = listener;
    }

    @Override
    public void run() {
        GrsQueryManager.notifyListener(manager, manager.query(reportCollector, serviceName, grsParams), listener);
    }
}
