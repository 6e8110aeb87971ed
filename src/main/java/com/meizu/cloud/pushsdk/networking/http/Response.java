package com.meizu.cloud.pushsdk.networking.http;

import java.io.InputStream;

/** An HTTP response: its status code and its body stream. */
public class Response {
    private final int code;
    private final Body body;

    public Response(int code, InputStream stream) {
        this.code = code;
        this.body = stream == null ? null : new Body(stream);
    }

    public int code() {
        return code;
    }

    public Body body() {
        return body;
    }

    public static class Body {
        private final InputStream stream;

        Body(InputStream stream) {
            this.stream = stream;
        }

        public InputStream source() {
            return stream;
        }

        public InputStream byteStream() {
            return stream;
        }
    }
}
