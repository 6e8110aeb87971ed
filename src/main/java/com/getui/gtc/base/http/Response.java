package com.getui.gtc.base.http;

import java.util.Map;

/** An HTTP response: its status, headers and body (null when it had none). */
public final class Response {
    public final Request request;
    public final int code;
    public final Map<String, String> headers;
    private final ResponseBody body;

    public Response(Request request, int code, Map<String, String> headers, byte[] body) {
        this.request = request;
        this.code = code;
        this.headers = headers;
        this.body = body == null ? null : new ResponseBody(body);
    }

    public byte[] getBody() {
        return body == null ? null : body.bytes;
    }

    public ResponseBody body() {
        return body;
    }
}
