package com.huawei.hms.framework.network.grs;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

/**
 * What a GRS lookup is made for: the app name and the service, registration and issue countries.
 */
public class GrsBaseInfo {
    private String appName;
    private String serCountry;
    private String regCountry;
    private String issueCountry;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getSerCountry() {
        return serCountry;
    }

    public void setSerCountry(String serCountry) {
        this.serCountry = serCountry;
    }

    public String getRegCountry() {
        return regCountry;
    }

    public void setRegCountry(String regCountry) {
        this.regCountry = regCountry;
    }

    public String getIssueCountry() {
        return issueCountry;
    }

    public void setIssueCountry(String issueCountry) {
        this.issueCountry = issueCountry;
    }

    /**
     * The key under which the GRS server's back-off for this info is kept.
     */
    public String getGrsParasTag(boolean withAppName, boolean withPackage, Context context) {
        StringBuilder tag = new StringBuilder();
        if (withPackage && context != null) {
            tag.append(context.getPackageName());
        }
        tag.append('|').append(withAppName ? appName : "").append('|').append(serCountry).append('|')
                .append(regCountry).append('|').append(issueCountry);
        return tag.toString();
    }

    /**
     * The query part of a GRS server url: the given app name and the countries that are set.
     */
    public String getGrsReqParamJoint(boolean withSerCountry, boolean withPackage, String appName, Context context) {
        Uri.Builder query = new Uri.Builder();
        if (!TextUtils.isEmpty(appName)) {
            query.appendQueryParameter("appName", appName);
        }
        if (withPackage && context != null) {
            query.appendQueryParameter("packageName", context.getPackageName());
        }
        if (withSerCountry && !TextUtils.isEmpty(serCountry)) {
            query.appendQueryParameter("serCountry", serCountry);
        }
        if (!TextUtils.isEmpty(regCountry)) {
            query.appendQueryParameter("regCountry", regCountry);
        }
        if (!TextUtils.isEmpty(issueCountry)) {
            query.appendQueryParameter("issueCountry", issueCountry);
        }
        String joint = query.build().getEncodedQuery();
        return joint == null ? "" : joint;
    }
}
