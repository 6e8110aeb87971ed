package unnamed;

import okhttp3.HttpUrl;
import okhttp3.RequestBody;

/** An HTTP request: method, URL, headers and an optional body. */
public final class Request {
    public final String method;
    public final HttpUrl url;
    public final Response.Headers headers;
    public final RequestBody body;

    public Request(String method, HttpUrl url, Response.Headers headers, RequestBody body) {
        this.method = method;
        this.url = url;
        this.headers = headers;
        this.body = body;
    }

    public String method() {
        return method;
    }

    public HttpUrl url() {
        return url;
    }

    public String header(String name) {
        return headers.get(name);
    }

    public RequestBody body() {
        return body;
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    public static final class Builder {
        public final Request request;
        public final Response.Headers.Builder headers;

        Builder(Request request) {
            this.request = request;
            this.headers = request.headers.newBuilder();
        }

        /** Sets the header, replacing the values it had. */
        public Builder header(String name, String value) {
            headers.removeAll(name).add(name, value);
            return this;
        }

        public Builder removeHeader(String name) {
            headers.removeAll(name);
            return this;
        }

        public Request build() {
            return new Request(request.method, request.url, headers.build(), request.body);
        }
    }
}
