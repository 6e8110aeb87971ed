package com.huawei.hms.framework.network.grs.query;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.storage.GrsParams;

import java.util.concurrent.Callable;

/**
 * One request to one GRS server url: a GET without params, else a POST of the params.
 */
public class BaseRequestTask {
    private final String url;
    private final int index;
    private final RequestCallback callback;
    private final Context context;
    private final String serviceName;
    private final GrsBaseInfo grsBaseInfo;
    private final GrsParams grsParams;
    protected GrsResponse response;

    public BaseRequestTask(String url, int index, RequestCallback callback, Context context, String serviceName,
            GrsBaseInfo grsBaseInfo, GrsParams grsParams) {
        this.url = url;
        this.index = index;
        this.callback = callback;
        this.context = context;
        this.serviceName = serviceName;
        this.grsBaseInfo = grsBaseInfo;
        this.grsParams = grsParams;
    }

    public String getUrl() {
        return url;
    }

    public int getIndex() {
        return index;
    }

    public Context getContext() {
        return context;
    }

    public String getServiceName() {
        return serviceName;
    }

    public RequestCallback getCallback() {
        return callback;
    }

    public GrsParams getGrsParams() {
        return grsParams;
    }

    public Callable<GrsResponse> getCallable() {
        if (grsParams == null) {
            return new GetRequestTask(url, index, callback, context, serviceName, grsBaseInfo);
        }
        return new PostRequestTask(url, index, callback, context, serviceName, grsBaseInfo, grsParams);
    }
}
