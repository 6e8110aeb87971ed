package com.meizu.cloud.pushsdk.networking.http;

import com.meizu.cloud.pushsdk.networking.error.NetworkException;

/** The outcome of a request: a result, or the error. */
public class ApiResult<T> {
    private final T result;
    private final NetworkException error;

    private ApiResult(T result, NetworkException error) {
        this.result = result;
        this.error = error;
    }

    public static <T> ApiResult<T> success(T result) {
        return new ApiResult<>(result, null);
    }

    public static <T> ApiResult<T> failure(NetworkException error) {
        return new ApiResult<>(null, error);
    }

    public boolean isSuccess() {
        return error == null;
    }

    public T getResult() {
        return result;
    }

    public T getData() {
        return result;
    }

    public NetworkException getError() {
        return error;
    }
}
