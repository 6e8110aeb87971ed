package com.getui.gtc.base.http;

import java.util.LinkedHashMap;
import java.util.Map;

/** An HTTP request; with no method given it is a GET, or a POST when it has a body. */
public final class Request {
    private final String url;
    public final String method;
    public final String tag;
    public final RequestBody body;
    public final Map<String, String> headers;
    public final Interceptor cryptInterceptor;

    private Request(Builder b) {
        url = b.url;
        body = b.body;
        method = b.method == null || b.method.isEmpty() ? (b.body == null ? "GET" : "POST") : b.method;
        tag = b.tag;
        headers = b.headers;
        cryptInterceptor = b.cryptInterceptor;
    }

    public String url() {
        return url;
    }

    public Builder newBuilder() {
        Builder b = new Builder().url(url).method(method).tag(tag).body(body).cryptInterceptor(cryptInterceptor);
        b.headers.putAll(headers);
        return b;
    }

    public static final class Builder {
        private String url;
        private String method;
        private String tag;
        private RequestBody body;
        private final Map<String, String> headers = new LinkedHashMap<>();
        private Interceptor cryptInterceptor;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder body(RequestBody body) {
            this.body = body;
            return this;
        }

        public Builder header(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public Builder cryptInterceptor(Interceptor cryptInterceptor) {
            this.cryptInterceptor = cryptInterceptor;
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
