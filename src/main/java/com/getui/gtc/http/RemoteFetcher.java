/*
 * Builds configuration requests with RequestBuilder and runs them through RequestExecutor,
 * returning the executor's map. fetch targets either the caller's own URL or a template filled
 * with the current server from ServerManager, and hands only a header-less payload to a
 * MapCallback. fetchWithFallback always uses the template and the current server, confirms that
 * server with ServerManager on a structured success, and on an IOException asks ServerManager to
 * switch and calls itself again, so retries continue until switchServer reports false.
 */
package com.getui.gtc.http;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.api.SdkInfo;
import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.clientid.ClientIdManager;
import com.getui.gtc.log.LogUtil;
import com.getui.gtc.server.ServerManager;

import java.io.IOException;
import java.util.Map;

/**
 * 远程获取
 */
public final class RemoteFetcher {

    /**
     * info must be non-null; callback may be null, in which case responses are only logged or
     * dropped.
     */
    public static Map<String, String> fetch(SdkInfo info, MapCallback callback) {
        String psUrl;
        RequestBuilder request;

        String str = StringDecoder._se_v1("").intern();
        final String server = ServerManager.getServer(str);
        RequestBuilder.Builder builder = new RequestBuilder.Builder();
        // A caller-supplied URL takes precedence; the server template is used only when it is null
        // or empty.
        if (TextUtils.isEmpty(info.getPsUrl())) {
            str = StringDecoder._se_v1("").intern();
            Object[] args = new Object[]{server};
            psUrl = String.format(str, args);
        } else {
            psUrl = info.getPsUrl();
        }

        request = builder.url(psUrl)
                .module(info.getModuleName())
                .cid(info.getCid())
                .version(info.getVersion())
                .appId(info.getAppid())

                .prepare()
                .setCallback(new ManifestCallback() {

                    @Override
                    public final void onSuccess(String string) {
                        String str = StringDecoder._se_v1("").intern();
                        str = str.concat(String.valueOf(string));
                        LogUtil.error(str);
                    }

                    @Override
                    public final void onSuccess(Map<String, String> header, Map<String, String> payload) {
                        // The payload reaches the callback only when no header came back and the
                        // payload is non-null; any response carrying a header is ignored here.
                        if (header == null) {
                            if (payload == null) {
                                return;
                            }
                            if (callback != null) {
                                callback.onResult(payload);
                            }
                        }
                    }

                    // Failures are dropped: this path has no retry or server switch, unlike
                    // fetchWithFallback.
                    @Override
                    public final void onFailure(Exception exception) {
                    }
                })
                .build();
        return RequestExecutor.execute(GtcProvider.context(), request);
    }

    /**
     * Identity comes from ClientIdManager's static appId and clientId, read at the moment the
     * request is built.
     */
    public static Map<String, String> fetchWithFallback(ManifestCallback callback) {
        String key;
        String switchServer;
        RequestBuilder request;
        final String mServer;

        key = StringDecoder._se_v1("").intern();
        // mServer is captured so the callbacks confirm or switch away from the server this attempt
        // used, even if ServerManager's current server changes meanwhile.
        mServer = ServerManager.getServer(key);

        RequestBuilder.Builder builder = new RequestBuilder.Builder()
                .module(StringDecoder._se_v1("").intern());

        key = StringDecoder._se_v1("").intern();
        Object[] pushUrl = new Object[]{mServer};
        switchServer = String.format(key, pushUrl);
        request = builder.url(switchServer)
                .appId(ClientIdManager.appId)
                .cid(ClientIdManager.clientId)
                .version(StringDecoder._se_v1("").intern())

                .prepare()
                .setCallback(new ManifestCallback() {

                    @Override
                    public final void onSuccess(String string) {
                        String str = StringDecoder._se_v1("").intern();
                        str = str.concat(String.valueOf(string));
                        LogUtil.error(str);
                        if (callback != null) {
                            callback.onSuccess(string);
                        }
                    }

                    @Override
                    public final void onSuccess(Map<String, String> header, Map<String, String> payload) {

                        String str = StringDecoder._se_v1("").intern();
                        // A structured response marks this server as working before the result is
                        // forwarded.
                        ServerManager.confirmServer(str, mServer);
                        if (callback != null) {
                            callback.onSuccess(header, payload);
                        }
                    }

                    @Override
                    public final void onFailure(Exception exception) {

                        // Only an IOException leads to a retry; other failures end silently
                        // without reaching the callback.
                        if (exception instanceof IOException) {
                            String str = StringDecoder._se_v1("").intern();
                            // on network errors, move to the next server and retry
                            if (ServerManager.switchServer(str, mServer)) {
                                LogUtil.error(new StringBuilder(StringDecoder._se_v1("").intern()).append(mServer).append(StringDecoder._se_v1("").intern()).append(ServerManager.getServer(str)).toString());
                                // The retry reuses the same callback and builds a fresh request
                                // against the new current server; its returned map is discarded,
                                // so a retry's results arrive only through the callback.
                                RemoteFetcher.fetchWithFallback(callback);
                            }
                        }
                    }
                })
                .build();
        return RequestExecutor.execute(GtcProvider.context(), request);
    }

    /**
     * Receives the payload map from fetch.
     */
    public interface MapCallback {
        void onResult(Map<String, String> map);
    }
}
