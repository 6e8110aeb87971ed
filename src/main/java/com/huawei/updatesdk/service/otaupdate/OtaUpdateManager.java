package com.huawei.updatesdk.service.otaupdate;

/**
 * The update SDK's settings: the country that checks are made for, the service country that picks the
 * update server, and the update server's address (set by the host, or taken from the app market's provider).
 */
public final class OtaUpdateManager {
    private static final OtaUpdateManager INSTANCE = new OtaUpdateManager();

    private String country;
    private String serCountry;
    private String url;

    private OtaUpdateManager() {
    }

    public static OtaUpdateManager getInstance() {
        return INSTANCE;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getSerCountry() {
        return serCountry;
    }

    public void setSerCountry(String serCountry) {
        this.serCountry = serCountry;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setContentUri(String contentUri) {
        setUrl(contentUri);
    }
}
