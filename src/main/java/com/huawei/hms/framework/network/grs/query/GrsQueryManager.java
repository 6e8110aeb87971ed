package com.huawei.hms.framework.network.grs.query;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.ExecutorsUtils;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.NetworkUtil;
import com.huawei.hms.framework.network.grs.GrsListener;
import com.huawei.hms.framework.network.grs.callback.GrsCallback;
import com.huawei.hms.framework.network.grs.storage.GrsParams;
import com.huawei.hms.framework.network.grs.d.TimedCache;
import com.huawei.hms.framework.network.grs.c.b.QueryFuture;
import com.huawei.hms.framework.network.grs.c.b.ReportCollector;

import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * 负责接收各个组件的请求
 */
public class GrsQueryManager {
    private Map<String, QueryFuture> pendingQueries = new ConcurrentHashMap<String, QueryFuture>(16);

    private final Object lock = new Object();

    private GrsCallback callback;

    private ExecutorService executor = ExecutorsUtils.newCachedThreadPool(StringDecoder._se_v1("")
            .intern());

    /**
     * Instance a GrsManger.
     */
    public GrsQueryManager() {

    }

    /**
     * Sets the callback handed to the query tasks.
     *
     * @param callback a callback impl
     */
    public void setCallback(GrsCallback callback) {
        this.callback = callback;
    }

    /**
     * Returns the executor of the given manager; used by the query tasks.
     */
    public static ExecutorService getExecutor(GrsQueryManager manager) {
        return manager.executor;
    }

    /**
     * Returns the callback of the given manager; used by the query tasks.
     */
    public static GrsCallback getCallback(GrsQueryManager manager) {
        return manager.callback;
    }

    /**
     * query grs server
     *
     * @param rc
     * @param listener your listener instance if need async.
     * @param serviceName
     * @param grsParams
     */
    public void queryAsync(ReportCollector rc, GrsListener listener, String serviceName, GrsParams grsParams) {
        Runnable runnable = new AsyncQueryTask(this, rc, serviceName, grsParams, listener);
        this.executor.execute(runnable);
    }

    /**
     * query the grs server info, reusing a pending query for the same request key
     *
     * @param rc
     * @param serviceName
     * @param grsParams
     * @return the response, or null if the network is unavailable, the cache entry is still valid or the query failed
     */
    public GrsResponse query(ReportCollector rc, String serviceName, GrsParams grsParams) {
        GrsResponse response = null;
        String service = StringDecoder._se_v1("")
                .intern();
        service = service + serviceName;
        Logger.d(StringDecoder._se_v1("")
                .intern(), service);
        String allQueryFlag = rc.getGrsBaseInfo().getGrsParasTag(false, true, rc.getContext());
        String logMessage = StringDecoder._se_v1("")
                .intern();
        logMessage = logMessage + allQueryFlag;
        Logger.v(StringDecoder._se_v1("")
                .intern(), logMessage);

        Future<GrsResponse> future = null;
        synchronized (this.lock) {
            if (!NetworkUtil.isNetworkAvailable(rc.getContext())) {
                return response;
            }
            TimedCache.CacheEntry entry = TimedCache.getCache(allQueryFlag);
            QueryFuture pending = pendingQueries.get(allQueryFlag);

            if (pending != null && pending.isValid()) {
                future = pending.getFuture();
            } else {
                if (entry != null && entry.isValid()) {
                    return response;
                }
                Logger.d(StringDecoder._se_v1("")
                        .intern(), StringDecoder._se_v1("")
                        .intern());
                future = this.executor.submit(new QueryTask(this, rc, serviceName, grsParams));
                pendingQueries.put(allQueryFlag, new QueryFuture(future));
            }
        }

        try {
            response = future.get();
        } catch (CancellationException e) {
            Logger.w(StringDecoder._se_v1("")
                    .intern(), StringDecoder._se_v1("")
                    .intern(), e);
        } catch (ExecutionException e) {
            Logger.w(StringDecoder._se_v1("")
                    .intern(), StringDecoder._se_v1("")
                    .intern(), e);
        } catch (InterruptedException e) {
            Logger.w(StringDecoder._se_v1("")
                    .intern(), StringDecoder._se_v1("")
                    .intern(), e);
        }

        return response;
    }

    private void notifyResult(GrsResponse grsResponse, GrsListener callback) {
        if (callback != null) {
            String tag = StringDecoder._se_v1("")
                    .intern();
            if (grsResponse == null) {
                Logger.v(tag, StringDecoder._se_v1("")
                        .intern());
                callback.onNoResult();
            } else {
                Logger.v(tag, StringDecoder._se_v1("")
                        .intern());
                callback.onResult(grsResponse);
            }
        }
    }

    /**
     * Passes the result to the listener through the given manager; used by the query tasks.
     */
    public static void notifyListener(GrsQueryManager manager, GrsResponse grsResponse, GrsListener callback) {
        manager.notifyResult(grsResponse, callback);
    }

    public void removePending(String tag) {
        synchronized (this.lock) {
            this.pendingQueries.remove(tag);
        }
    }
}
