package com.huawei.updatesdk.framework.core.request.bean;

/**
 * A request to the update server: the server method it calls, its body and the address it goes to.
 */
public abstract class Request {
    public abstract String getMethod();

    public abstract String getBody();

    public abstract String getUrl();
}
