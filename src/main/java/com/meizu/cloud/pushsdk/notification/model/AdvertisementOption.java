package com.meizu.cloud.pushsdk.notification.model;

import java.io.Serializable;

/** The packages that an advertisement message promotes. */
public class AdvertisementOption implements Serializable {
    private String adPackage;
    private String adInstallPackage;

    public AdvertisementOption(String adPackage, String adInstallPackage) {
        this.adPackage = adPackage;
        this.adInstallPackage = adInstallPackage;
    }

    public String getAdPackage() {
        return adPackage;
    }

    public String getAdInstallPackage() {
        return adInstallPackage;
    }
}
