package com.igexin.push.net.task;

import com.igexin.push.net.http.HttpRequest;

/** A download or upload of the push core; submitted as new push.net.http.HttpTask(this). */
public abstract class HttpTask extends HttpRequest {
    public static final int TYPE = -2147483637;
    public byte[] postData;
    public boolean isPost = true;
    public boolean succeeded;

    public HttpTask(String url) {
        this.url = url;
    }

    public abstract void onResponse(byte[] data) throws Exception;

    public void onError(Exception e) {
    }

    @Override
    public void onSuccess(byte[] data) throws Exception {
        succeeded = true;
        onResponse(data);
    }

    @Override
    public void onFailure(Exception e) {
        succeeded = false;
        onError(e);
    }

    public int getType() {
        return TYPE;
    }
}
