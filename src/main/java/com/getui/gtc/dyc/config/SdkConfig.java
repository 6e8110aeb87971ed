/*
 * Holds the credentials, routing values, cache lifetime and listener for one SDK configuration,
 * built through the nested Builder and passable between processes as a Parcelable. The Builder
 * collects values and build copies them into a new instance, and setters can change them
 * afterward. Parceling carries seven strings and the cache duration but not the listener, so an
 * instance rebuilt from a Parcel has a null listener.
 */
package com.getui.gtc.dyc.config;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.StringDecoder;

public class SdkConfig implements Parcelable {

    public final static String SDK_CONFIG_KEY = "sdkconfig";
    /**
     * Rebuilds instances through the Parcel constructor; newArray only allocates, leaving every
     * slot null.
     */
    public static final Creator<SdkConfig> CREATOR = new Creator<SdkConfig>() {
        @Override
        public SdkConfig createFromParcel(Parcel parcel) {
            return new SdkConfig(parcel);
        }

        @Override
        public SdkConfig[] newArray(int i) {
            return new SdkConfig[i];
        }
    };
    private String appId;
    private String appKey;
    private String appSecret;
    private String channel;
    private String region;
    private String token;
    private String serverHost;
    private long cacheDuration;
    /**
     * Not written to or read from a Parcel, so it stays in the process that set it.
     */
    private ConfigListener listener;

    /**
     * Reads fields in exactly the order writeToParcel writes them (appId, appKey, appSecret,
     * serverHost, region, token, channel, then cacheDuration); adding or moving a field means
     * changing both methods together, or every later field shifts.
     */
    public SdkConfig(Parcel in) {
        appId = in.readString();
        appKey = in.readString();
        appSecret = in.readString();
        serverHost = in.readString();
        region = in.readString();
        token = in.readString();
        channel = in.readString();
        cacheDuration = in.readLong();
    }

    /**
     * Copies every Builder field except token, which the Builder lacks, so a built instance has a
     * null token until setToken is called.
     */
    private SdkConfig(Builder builder) {
        this.appId = builder.appId;
        this.appKey = builder.appKey;
        this.appSecret = builder.appSecret;
        this.channel = builder.channel;
        this.region = builder.region;
        this.serverHost = builder.serverHost;
        this.cacheDuration = builder.cacheDuration;
        this.listener = builder.listener;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getServerHost() {
        return serverHost;
    }

    public void setServerHost(String serverHost) {
        this.serverHost = serverHost;
    }

    public long getCacheDuration() {
        return cacheDuration;
    }

    public void setCacheDuration(long cacheDuration) {
        this.cacheDuration = cacheDuration;
    }

    public ConfigListener getListener() {
        return listener;
    }

    public void setListener(ConfigListener listener) {
        this.listener = listener;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(appId);
        parcel.writeString(appKey);
        parcel.writeString(appSecret);
        parcel.writeString(serverHost);
        parcel.writeString(region);
        parcel.writeString(token);
        parcel.writeString(channel);
        parcel.writeLong(cacheDuration);
    }

    /**
     * Each with method returns the same Builder for chaining, and build can be called repeatedly,
     * each call copying the current values into a new SdkConfig. cacheDuration defaults to 12 * 60
     * * 60 * 1000 = 43,200,000 ms, and channel starts from a preset value rather than null, while
     * the other strings start null.
     */
    public static class Builder {
        private String appId;
        private String appKey;
        private String appSecret;
        private String channel = StringDecoder._se_v1("").intern();
        private String region;
        private String serverHost;
        // 缓存时长12小时
        private long cacheDuration = 12 * 60 * 60 * 1000L;
        private ConfigListener listener;

        public Builder withAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder withAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder withAppSecret(String appSecret) {
            this.appSecret = appSecret;
            return this;
        }

        public Builder withRegion(String region) {
            this.region = region;
            return this;
        }

        public Builder withChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder withServerHost(String serverHost) {
            this.serverHost = serverHost;
            return this;
        }

        public Builder withCacheDuration(long cacheDuration) {
            this.cacheDuration = cacheDuration;
            return this;
        }

        public Builder withListener(ConfigListener listener) {
            this.listener = listener;
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig(this);
        }
    }

}
