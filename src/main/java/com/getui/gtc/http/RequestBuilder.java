package com.getui.gtc.http;

/** A config request: the URL, who asks (module, cid, version, appId), and the callback. */
public final class RequestBuilder {
    public final String url;
    public final String module;
    public final String cid;
    public final String version;
    public final String appId;
    public final ManifestCallback callback;

    private RequestBuilder(Builder b) {
        url = b.url;
        module = b.module;
        cid = b.cid;
        version = b.version;
        appId = b.appId;
        callback = b.callback;
    }

    public static final class Builder {
        private String url;
        private String module;
        private String cid;
        private String version;
        private String appId;
        private ManifestCallback callback;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder module(String module) {
            this.module = module;
            return this;
        }

        public Builder cid(String cid) {
            this.cid = cid;
            return this;
        }

        public Builder version(String version) {
            this.version = version;
            return this;
        }

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        /** Ends the request's fields; the callback comes next. */
        public Builder prepare() {
            return this;
        }

        public Builder setCallback(ManifestCallback callback) {
            this.callback = callback;
            return this;
        }

        public RequestBuilder build() {
            return new RequestBuilder(this);
        }
    }
}
