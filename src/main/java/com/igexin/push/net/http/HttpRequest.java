package com.igexin.push.net.http;

/** What an HttpTask fetches or posts, and where its answer goes. */
public abstract class HttpRequest {
    // whether answers must carry the server's signature headers
    public static boolean secureMode;
    public String url;
    public byte[] payload;

    public abstract void onSuccess(byte[] data) throws Exception;

    public abstract void onFailure(Exception e);
}
