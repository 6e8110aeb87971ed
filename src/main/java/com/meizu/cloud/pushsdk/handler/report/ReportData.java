/*
 * Collects an app id, app key, push id and package name through a fluent Builder and serialises
 * them to a JSON string with JsonParams. The Builder-based constructor replaces null or empty
 * values with "", so a built instance never holds null in these four fields. An instance made with
 * the no-argument constructor skips that step and keeps null fields.
 */
package com.meizu.cloud.pushsdk.handler.report;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushsdk.client.json.JsonParams;

public class ReportData {
    private String appId;
    private String appKey;
    private String pushId;
    private String packageName;


    public ReportData() {
    }

    /**
     * Each value is read through the static Builder accessors. TextUtils.isEmpty treats null and
     * "" alike, so setPushId(null) ends up as pushId "".
     */
    public ReportData(Builder builder) {
        this.appId = TextUtils.isEmpty(ReportData.Builder.getAppId(builder)) ? "" : ReportData.Builder.getAppId(builder);
        this.appKey = TextUtils.isEmpty(ReportData.Builder.getAppKey(builder)) ? "" : ReportData.Builder.getAppKey(builder);
        this.pushId = TextUtils.isEmpty(ReportData.Builder.getPushId(builder)) ? "" : ReportData.Builder.getPushId(builder);
        this.packageName = TextUtils.isEmpty(ReportData.Builder.getPackageName(builder)) ? "" : ReportData.Builder.getPackageName(builder);
    }

    public static ReportData.Builder newBuilder() {
        return new ReportData.Builder();
    }

    /**
     * Puts the four fields under keys from StringDecoder in a fixed order. A built instance
     * therefore emits empty strings rather than nulls for unset values.
     */
    public String toJson() {
        JsonParams jsonParams = new JsonParams();
        jsonParams.put(StringDecoder.decode("").intern(), appId);
        jsonParams.put(StringDecoder.decode("").intern(), appKey);
        jsonParams.put(StringDecoder.decode("").intern(), pushId);
        jsonParams.put(StringDecoder.decode("").intern(), packageName);
        return jsonParams.toString();
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getPushId() {
        return pushId;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Each setter returns the same builder for chaining. Every build call copies the current
     * values into a new ReportData, so later setter calls do not affect records already built.
     */
    public static class Builder {
        private String appId;
        private String appKey;
        private String pushId;
        private String packageName;

        /**
         * These static accessors are how ReportData's constructor reads the builder's private
         * fields.
         */
        public static String getAppId(ReportData.Builder builder) {
            return builder.appId;
        }

        public static String getAppKey(ReportData.Builder builder) {
            return builder.appKey;
        }

        public static String getPushId(ReportData.Builder builder) {
            return builder.pushId;
        }

        public static String getPackageName(ReportData.Builder builder) {
            return builder.packageName;
        }

        public ReportData.Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public ReportData build() {
            return new ReportData(this);
        }

        public ReportData.Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public ReportData.Builder setPushId(String pushId) {
            this.pushId = pushId;
            return this;
        }

        public ReportData.Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }
    }
}
