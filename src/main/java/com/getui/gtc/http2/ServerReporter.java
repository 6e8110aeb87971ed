/*
 * Sends an event of a numbered type to a server chosen by ServerManager. The JSON body holds a
 * constant field, the type as text, the client id and the content encoded with IOUtils.encode, and
 * is protected by GtRASCryptoInterceptor. reportEvent blocks; after an IOException it moves to the
 * next server if switchServer allows it, confirms the server on success and rethrows any other
 * failure.
 */
package com.getui.gtc.http2;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.http.MediaType;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.RequestBody;
import com.getui.gtc.base.http.crypt.GtRASCryptoInterceptor;
import com.getui.gtc.base.util.io.IOUtils;
import com.getui.gtc.clientid.ClientIdManager;
import com.getui.gtc.log.LogUtil;
import com.getui.gtc.server.ServerManager;

import java.io.IOException;

import org.json.JSONObject;

/**
 * 数据信息上传类
 */
public final class ServerReporter {

    /**
     * 数据信息上传
     */
    public static void reportEvent(String content, int type) throws Exception {
        // Used as the prefix of every log line in this method, followed by the type.
        String string = StringDecoder
                ._se_v1("")
                .intern();
        while (true) {
            String key = StringDecoder
                    ._se_v1("")
                    .intern();
            // Read again on every pass, so a switch made in the catch takes effect on the next
            // attempt.
            String svi = ServerManager.getServer(key);
            try {
                Request.Builder builder = new Request.Builder()
                        .url(String.format(StringDecoder
                                ._se_v1("")
                                .intern(), svi))
                        .method(StringDecoder._se_v1("")
                                .intern());
                MediaType mt = MediaType.parse(StringDecoder
                        ._se_v1("")
                        .intern());
                JSONObject body = new JSONObject();
                body.put(StringDecoder._se_v1("")
                        .intern(), StringDecoder._se_v1("")
                        .intern());
                body.put(StringDecoder._se_v1("")
                        .intern(), String.valueOf(type));
                body.put(
                        StringDecoder._se_v1("")
                                .intern(),
                        ClientIdManager.clientId);
                // content.getBytes uses the default charset, and the encoded bytes are turned back
                // into a String with a named charset.
                body.put(
                        StringDecoder._se_v1("")
                                .intern(),
                        new String(
                                IOUtils.encode(content.getBytes(),
                                        0),
                                StringDecoder._se_v1("")
                                        .intern()));
                Request request = builder
                        .body(RequestBody.create(mt, body.toString()))
                        .cryptInterceptor(
                                new GtRASCryptoInterceptor(
                                        ClientIdManager.appSecret,
                                        ClientIdManager.appKey))
                        .tag(new StringBuilder(
                                StringDecoder
                                        ._se_v1("")
                                        .intern()).append(type).append(
                                StringDecoder
                                        ._se_v1("")
                                        .intern()).toString()).build();
                LogUtil.debug(new StringBuilder(string).append(type).append(
                        StringDecoder
                                ._se_v1("")
                                .intern()).append(content)
                        .toString());
                // The response is not inspected, so any call that returns without throwing counts
                // as delivered.
                HttpClientHolder.httpClient.newCall(request).execute();
                // Reached only after a completed call; it records svi as the working server for
                // key.
                ServerManager.confirmServer(key, svi);
                return;
            } catch (Exception e) {
                // Every failure is logged first, including those that are rethrown below.
                LogUtil.warn(new StringBuilder(string).append(type)
                        .append(
                                StringDecoder
                                        ._se_v1("")
                                        .intern())
                        .append(e.getMessage()).toString());
                // Same failover rule as DeviceInfoUploader: switch only on IOException and only
                // while switchServer returns true; otherwise the exception leaves the loop.
                if ((e instanceof IOException)
                        && (ServerManager.switchServer(key, svi))) {
                    LogUtil.warn(new StringBuilder(string).append(type).append(
                            StringDecoder
                                    ._se_v1("")
                                    .intern()).append(svi)
                            .append(
                                    StringDecoder._se_v1("")
                                            .intern()).append(
                            ServerManager.getServer(key))
                            .toString());
                } else {
                    throw e;
                }
            }
        }
    }
}
