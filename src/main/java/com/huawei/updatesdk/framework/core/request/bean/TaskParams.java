package com.huawei.updatesdk.framework.core.request.bean;

/**
 * Receives a server request's result: first on the worker thread, then on the main thread.
 */
public interface TaskParams {
    void prePostResult(Request request, ResponseBase response);

    void onPostResult(Request request, ResponseBase response);
}
