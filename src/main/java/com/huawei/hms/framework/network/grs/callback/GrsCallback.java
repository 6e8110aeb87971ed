package com.huawei.hms.framework.network.grs.callback;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.c.b.ReportCollector;
import com.huawei.hms.framework.network.grs.query.GrsQueryManager;
import com.huawei.hms.framework.network.grs.query.GrsResponse;
import com.huawei.hms.framework.network.grs.storage.GrsParams;

/**
 * Holds a GRS client's query manager, its request params and the kept server answers, and keeps each
 * successful answer of the server.
 */
public class GrsCallback {
    private final GrsParams serverData;
    private final GrsParams params;
    private final GrsQueryManager queryManager = new GrsQueryManager();

    public GrsCallback(Context context) {
        this.serverData = new GrsParams(context, "grs_server_data");
        this.params = new GrsParams(context, "grs_params");
        queryManager.setCallback(this);
    }

    public GrsParams getServerData() {
        return serverData;
    }

    public GrsQueryManager getQueryManager() {
        return queryManager;
    }

    public GrsParams getParams() {
        return params;
    }

    public void onSuccess(GrsBaseInfo grsBaseInfo, GrsResponse response, Context context, ReportCollector collector) {
        serverData.putString(StringDecoder.decode("").intern(), response.getBody());
        serverData.putString(StringDecoder.decode("").intern(), response.getExpireTime());
    }
}
