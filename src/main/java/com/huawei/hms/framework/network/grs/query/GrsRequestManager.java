/*
 * Resolves a service address by querying server urls that are built from a cached configuration.
 * Requests on a shared executor are started one second apart, and the first successful answer
 * wins. The constructor builds two index-aligned url lists, primary and fallback. executeQuery
 * runs the primary list first and runs the fallback list only when that round ends with a 401 or
 * 404 code. Request tasks receive this object as their RequestCallback, and onResult records every
 * response, caches a timed entry when asked, passes the first success to the callback and cancels
 * the other running requests.
 */
package com.huawei.hms.framework.network.grs.query;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.callback.GrsCallback;
import com.huawei.hms.framework.network.grs.storage.GrsParams;
import com.huawei.hms.framework.network.grs.d.TimedCache;
import com.huawei.hms.framework.network.grs.local.model.GrsLocalConfig;
import com.huawei.hms.framework.network.grs.parser.PackageKeyStore;
import com.huawei.hms.framework.network.grs.c.b.GrsConfig;
import com.huawei.hms.framework.network.grs.c.b.ReportCollector;
import com.huawei.hms.framework.network.grs.query.store.CachedConfigLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;

public class GrsRequestManager implements RequestCallback {
    private static final String TAG = "";
    /**
     * Holds one future per request started in the current round, in url order, so index i matches
     * index i of the url list being queried.
     */
    private ArrayList<Future<GrsResponse>> futures;
    private GrsBaseInfo grsBaseInfo;
    private Context context;
    /**
     * The first successful response; once it is set, later responses are only collected for the
     * report.
     */
    private GrsResponse successResponse;
    // Urls built from the config's path format; queried when the primary urls answer 401 or 404.
    private ArrayList<String> fallbackUrls;
    // Urls queried first.
    private ArrayList<String> primaryUrls;
    private GrsConfig serviceConfig;
    private GrsCallback grsCallback;
    private ReportCollector reportCollector;
    /**
     * Holds every response delivered to onResult across both rounds, passed to ReportHelper at the
     * end of executeQuery.
     */
    private ArrayList<GrsResponse> responses;
    private JSONArray reportData;
    /**
     * Sets how many seconds requestUrlList waits on each request before it starts the next url.
     */
    private long urlWaitSeconds;

    /**
     * Static entry point that lets other classes run the private executeQuery on a given manager.
     */
    public static GrsResponse runQuery(GrsRequestManager grsRequestManager, ExecutorService executorService, String requestKey, GrsParams grsParams) {
        return grsRequestManager.executeQuery(executorService, requestKey, grsParams);
    }

    /**
     * The urls are built here. A missing config or an empty server list leaves both lists empty,
     * so a query starts no request and ends with null. More than ten server urls makes
     * construction throw.
     */
    public GrsRequestManager(ReportCollector reportCollector, GrsCallback grsCallback) {
        this.futures = new ArrayList<>();
        this.responses = new ArrayList<>();
        this.reportData = new JSONArray();
        this.fallbackUrls = new ArrayList<>();
        this.primaryUrls = new ArrayList<>();
        this.urlWaitSeconds = 1L;
        this.reportCollector = reportCollector;
        this.grsBaseInfo = reportCollector.getGrsBaseInfo();
        this.context = reportCollector.getContext();
        this.grsCallback = grsCallback;
        initUrls();
    }

    @Override
    public synchronized void onResult(GrsResponse grsResponse) {
        this.responses.add(grsResponse);
        if (this.successResponse != null && this.successResponse.isSuccess()) {
            Logger.v(TAG, StringDecoder._se_v1("").intern());
            return;
        }
        // A response that asks to be cached stores its cache time and the current elapsed realtime
        // under the params tag. It then returns without ever becoming successResponse, even if it
        // is successful.
        if (grsResponse.shouldCache()) {
            Logger.i(TAG, StringDecoder._se_v1("").intern());
            TimedCache.putCache(this.grsBaseInfo.getGrsParasTag(false, true, this.context), new TimedCache.CacheEntry(grsResponse.getCacheTime(), SystemClock.elapsedRealtime()));
            return;
        }
        if (!grsResponse.isSuccess()) {
            Logger.v(TAG, StringDecoder._se_v1("").intern());
            return;
        }
        this.successResponse = grsResponse;
        this.grsCallback.onSuccess(this.grsBaseInfo, this.successResponse, this.context, this.reportCollector);
        // Cancels each other started request. The three lists share indexes because initUrls adds
        // to both url lists per server and each round adds futures in url order. Example: with two
        // servers and a winner from primaryUrls[1], future 0 is cancelled and future 1 is kept.
        for (int i = 0; i < this.futures.size(); i++) {
            if (!this.fallbackUrls.get(i).equals(grsResponse.getUrl()) && !this.primaryUrls.get(i).equals(grsResponse.getUrl()) && !this.futures.get(i).isCancelled()) {
                Logger.i(TAG, StringDecoder._se_v1("").intern());
                this.futures.get(i).cancel(true);
            }
        }
    }

    public GrsConfig getServiceConfig() {
        return this.serviceConfig;
    }

    public void setServiceConfig(GrsConfig grsConfig) {
        this.serviceConfig = grsConfig;
    }

    /**
     * Runs the whole query as a task and waits at most the config's query timeout in seconds, or
     * 10 seconds when no config was loaded. Cancellation, failure, interruption and timeout all
     * give null.
     */
    public GrsResponse queryWithTimeout(ExecutorService executorService, String requestKey, GrsParams grsParams) {
        try {
            if (this.fallbackUrls != null && this.primaryUrls != null) {
                GrsConfig serviceConfig = getServiceConfig();
                int timeout = 10;
                if (serviceConfig != null) {
                    timeout = serviceConfig.getQueryTimeout();
                }
                return executorService.submit(new ServiceQueryTask(this, executorService, requestKey, grsParams)).get(timeout, TimeUnit.SECONDS);
            }
            return null;
        } catch (CancellationException unused) {
            Logger.i(TAG, StringDecoder._se_v1("").intern());
            return null;
        } catch (ExecutionException e) {
            Logger.w(TAG, StringDecoder._se_v1("").intern(), e);
            return null;
        } catch (InterruptedException e2) {
            Logger.w(TAG, StringDecoder._se_v1("").intern(), e2);
            return null;
        } catch (TimeoutException unused2) {
            Logger.w(TAG, StringDecoder._se_v1("").intern());
            return null;
        } catch (Exception e3) {
            Logger.w(TAG, StringDecoder._se_v1("").intern(), e3);
            return null;
        }
    }

    /**
     * Starts the urls in order and waits urlWaitSeconds on each, so slow servers overlap rather
     * than block the next one. A success, a cancellation (as onResult does to losing requests) or
     * an interrupt stops new starts. A failed or timed-out request stays in futures for
     * waitForResponse.
     */
    private GrsResponse requestUrlList(ExecutorService executorService, ArrayList<String> urls, String requestKey, GrsParams grsParams) {
        GrsResponse grsResponse = null;
        for (int i = 0; i < urls.size(); i++) {
            String url = urls.get(i);
            // Set when no further url needs to be started.
            boolean stop = false;
            if (!TextUtils.isEmpty(url)) {
                Future<GrsResponse> future = executorService.submit(new BaseRequestTask(url, i, this, this.context, requestKey, this.grsBaseInfo, grsParams).getCallable());
                this.futures.add(future);
                try {
                    // Example: with three urls where url 0 hangs and url 1 succeeds quickly, url 0
                    // times out after one second and url 1 starts and succeeds. The loop then
                    // stops, so url 2 is never started, while url 0 keeps running.
                    grsResponse = future.get(this.urlWaitSeconds, TimeUnit.SECONDS);
                    if (grsResponse != null && grsResponse.isSuccess()) {
                        Logger.i(TAG, StringDecoder._se_v1("").intern());
                        stop = true;
                    }
                } catch (CancellationException unused) {
                    Logger.i(TAG, StringDecoder._se_v1("").intern());
                    stop = true;
                } catch (ExecutionException e) {
                    Logger.w(TAG, StringDecoder._se_v1("").intern(), e);
                } catch (InterruptedException e2) {
                    Logger.w(TAG, StringDecoder._se_v1("").intern(), e2);
                    stop = true;
                } catch (TimeoutException unused2) {
                    Logger.w(TAG, StringDecoder._se_v1("").intern());
                }
            }
            if (stop) {
                Logger.v(TAG, StringDecoder._se_v1("").intern());
                break;
            }
        }
        return waitForResponse(grsResponse);
    }

    /**
     * Goes back over the started futures in order, waiting up to 40 seconds each, until one yields
     * a success, and cancels any future that times out. The result is the last response obtained,
     * which may be unsuccessful or null. A success passed in skips the loop.
     */
    private GrsResponse waitForResponse(GrsResponse grsResponse) {
        int size = this.futures.size();
        for (int i = 0; i < size && (grsResponse == null || !grsResponse.isSuccess()); i++) {
            try {
                grsResponse = this.futures.get(i).get(40000L, TimeUnit.MILLISECONDS);
            } catch (CancellationException unused) {
                Logger.i(TAG, StringDecoder._se_v1("").intern());
            } catch (ExecutionException e) {
                Logger.w(TAG, StringDecoder._se_v1("").intern(), e);
            } catch (InterruptedException e2) {
                Logger.w(TAG, StringDecoder._se_v1("").intern(), e2);
            } catch (TimeoutException unused2) {
                Logger.w(TAG, StringDecoder._se_v1("").intern());
                if (!this.futures.get(i).isCancelled()) {
                    this.futures.get(i).cancel(true);
                }
            }
        }
        return grsResponse;
    }

    /**
     * The elapsed time sent to the report covers both rounds. On a 401 or 404 with no app name
     * from either the local config or the base info, this returns null without reporting.
     */
    private GrsResponse executeQuery(ExecutorService executorService, String requestKey, GrsParams grsParams) {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        GrsResponse response = requestUrlList(executorService, this.primaryUrls, requestKey, grsParams);
        // A null response counts as code 0, which never triggers the fallback round.
        int code = response == null ? 0 : response.getCode();
        Logger.v(TAG, StringDecoder._se_v1("").intern(), Integer.valueOf(code));
        if (404 == code || 401 == code) {
            if (TextUtils.isEmpty(getLocalAppName()) && TextUtils.isEmpty(this.grsBaseInfo.getAppName())) {
                Logger.i(TAG, StringDecoder._se_v1("").intern());
                return null;
            }
            // Clearing keeps future indexes aligned with the fallback list, which onResult and
            // waitForResponse depend on.
            this.futures.clear();
            Logger.i(TAG, StringDecoder._se_v1("").intern());
            response = requestUrlList(executorService, this.fallbackUrls, requestKey, grsParams);
        }
        // The response list is copied so the report gets a snapshot while running tasks can still
        // append through onResult.
        ReportHelper.report(new ArrayList<GrsResponse>(this.responses), SystemClock.elapsedRealtime() - elapsedRealtime, this.reportData, this.context);
        return response;
    }

    /**
     * Each server url with the required prefix yields one fallback and one primary url at the same
     * index; any other url is skipped with a warning. The separator and the request parameters are
     * appended to each url only when the parameters are non-empty.
     */
    private void initUrls() {
        GrsConfig loadConfig = CachedConfigLoader.loadConfig(this.context);
        if (loadConfig == null) {
            Logger.w(TAG, StringDecoder._se_v1("").intern());
            return;
        }
        setServiceConfig(loadConfig);
        List<String> serverUrls = loadConfig.getServerUrls();
        if (serverUrls == null || serverUrls.size() <= 0) {
            Logger.v(TAG, StringDecoder._se_v1("").intern());
            return;
        }
        // This throws IllegalArgumentException, which propagates out of the constructor.
        if (serverUrls.size() > 10) {
            throw new IllegalArgumentException(StringDecoder._se_v1("").intern());
        }
        String fallbackPathFormat = loadConfig.getFallbackPathFormat();
        String primaryPath = loadConfig.getPrimaryPath();
        if (serverUrls.size() > 0) {
            for (String str : serverUrls) {
                if (!str.startsWith(StringDecoder._se_v1("").intern())) {
                    Logger.w(TAG, StringDecoder._se_v1("").intern());
                } else {
                    StringBuilder sb = new StringBuilder();
                    sb.append(str);
                    // The fallback path takes the local app name, or the base info's app name when
                    // the local one is empty.
                    sb.append(String.format(Locale.ROOT, fallbackPathFormat, TextUtils.isEmpty(getLocalAppName()) ? this.grsBaseInfo.getAppName() : getLocalAppName()));
                    String grsReqParamJoint = this.grsBaseInfo.getGrsReqParamJoint(false, false, StringDecoder._se_v1("").intern(), this.context);
                    String separator = StringDecoder._se_v1("").intern();
                    if (!TextUtils.isEmpty(grsReqParamJoint)) {
                        sb.append(separator);
                        sb.append(grsReqParamJoint);
                    }
                    this.fallbackUrls.add(sb.toString());
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append(str);
                    sb2.append(primaryPath);
                    // Primary parameters are joined with the local app name, whereas the fallback
                    // parameters use a fixed argument.
                    String grsReqParamJoint2 = this.grsBaseInfo.getGrsReqParamJoint(false, false, getLocalAppName(), this.context);
                    if (!TextUtils.isEmpty(grsReqParamJoint2)) {
                        sb2.append(separator);
                        sb2.append(grsReqParamJoint2);
                    }
                    this.primaryUrls.add(sb2.toString());
                }
            }
        }
        Logger.v(TAG, StringDecoder._se_v1("").intern(), this.fallbackUrls, this.primaryUrls);
    }

    /**
     * Reads the app name from the package's local config through PackageKeyStore, and gives an
     * empty name when there is no key store or no local config.
     */
    private String getLocalAppName() {
        PackageKeyStore keyStore = PackageKeyStore.getInstance(this.context.getPackageName(), this.grsBaseInfo);
        GrsLocalConfig localConfig = keyStore != null ? keyStore.getLocalConfig() : null;
        String appName;
        if (localConfig != null) {
            appName = localConfig.getAppName();
            Logger.v(TAG, StringDecoder._se_v1("").intern(), appName);
        } else {
            appName = "";
        }
        return appName;
    }
}
