package com.meizu.cloud.pushsdk.networking.common;

import com.meizu.cloud.pushsdk.networking.error.NetworkException;
import com.meizu.cloud.pushsdk.networking.io.BodyReader;

/** Reads the responses of one kind of request. */
public class RequestHandler {
    private final RequestMethod requestMethod;

    public RequestHandler(RequestMethod requestMethod) {
        this.requestMethod = requestMethod;
    }

    public RequestMethod getRequestMethod() {
        return requestMethod;
    }

    /** takes the error body and message from the failed response */
    public NetworkException parseError(NetworkException error) {
        if (error.getResponse() != null && error.getResponse().body() != null) {
            try {
                String body = new String(BodyReader.of(error.getResponse().body().source()).readBytes(), "UTF-8");
                error.setErrorBody(body);
                error.setErrorMessage(body);
            } catch (Exception e) {
                ErrorLogger.log("error body unreadable: " + e);
            }
        }
        return error;
    }
}
