package com.huawei.hms.framework.network.grs.c.b;

import java.util.List;

/**
 * The SDK's GRS server config: the server urls, the two request paths and the query timeout in seconds.
 */
public class GrsConfig {
    private List<String> serverUrls;
    private String fallbackPathFormat;
    private String primaryPath;
    private int queryTimeout;

    public List<String> getServerUrls() {
        return serverUrls;
    }

    public void setServerUrls(List<String> serverUrls) {
        this.serverUrls = serverUrls;
    }

    public String getFallbackPathFormat() {
        return fallbackPathFormat;
    }

    public void setFallbackPathFormat(String fallbackPathFormat) {
        this.fallbackPathFormat = fallbackPathFormat;
    }

    public String getPrimaryPath() {
        return primaryPath;
    }

    public void setPrimaryPath(String primaryPath) {
        this.primaryPath = primaryPath;
    }

    public int getQueryTimeout() {
        return queryTimeout;
    }

    public void setQueryTimeout(int queryTimeout) {
        this.queryTimeout = queryTimeout;
    }
}
