/*
 * Builds a JSON request holding an optional key, up to three values read from DimManager, the app
 * id, the package name and one constant field, and posts it through the shared HttpClientHolder
 * client with a PtRASCryptoInterceptor. It returns one string field from the reply.
 * requestDeviceInfo blocks and works through servers from ServerManager: after an IOException it
 * tries the next server if switchServer allows it, and any other failure propagates.
 * requestDeviceInfoAsync runs the same call on ScheduleQueue and hands the result to a
 * DimCallback, logging errors instead of throwing them.
 */
package com.getui.gtc.http2;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.http.MediaType;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.RequestBody;
import com.getui.gtc.base.http.Response;
import com.getui.gtc.base.http.crypt.PtRASCryptoInterceptor;
import com.getui.gtc.base.util.ScheduleQueue;
import com.getui.gtc.clientid.ClientIdManager;
import com.getui.gtc.dim.DimManager;
import com.getui.gtc.dim.DimRequest;
import com.getui.gtc.util.dim.DimHelper;
import com.getui.gtc.log.LogUtil;
import com.getui.gtc.server.ServerManager;

import java.io.IOException;

import org.json.JSONObject;

/**
 * 设备信息上传类
 */
public final class DeviceInfoUploader {

    /**
     * 设备信息请求接口
     */
    public interface DimCallback {
        /**
         * Receives the string read from the reply under the same field name that carried the
         * request key. It runs on the ScheduleQueue worker, not on the caller's thread.
         */
        void onResult(String dimKey);
    }

    /**
     * 多服务器请求
     *
     * @throws Exception
     */
    public static String requestDeviceInfo(String key) throws Exception {
        // Used twice: as the name of the nested body object in the request and as the name of the
        // object read back from the reply, so both sides depend on this one name.
        String string = StringDecoder
                ._se_v1("")
                .intern();
        // Each pass tries one server. The loop ends only by returning a result or rethrowing, so
        // it keeps retrying as long as switchServer keeps agreeing to switch.
        while (true) {
            String k = StringDecoder
                    ._se_v1("").intern();
            // Read again on every pass, so the server chosen by switchServer is used on the next
            // attempt.
            String s = ServerManager.getServer(k);
            try {
                JSONObject request = new JSONObject();
                request.put(StringDecoder._se_v1("")
                        .intern(), StringDecoder._se_v1("")
                        .intern());
                JSONObject body = new JSONObject();
                // body is attached before it is filled; the later puts still reach the request
                // because request holds this same object.
                request.put(string, body);
                String keyName = StringDecoder._se_v1("")
                        .intern();
                // A null or empty key is left out of the body rather than sent as an empty field.
                if (!TextUtils.isEmpty(key)) {
                    body.put(
                            keyName,
                            key);
                }
                DimHelper.Holder.getInstance();
                // useExpiredCacheForReserve(true) lets DimManager answer from a stale cached
                // value. All three lookups follow this pattern and add their field only when the
                // value is non-empty.
                DimRequest dimRequest2 = new DimRequest.Builder()
                        .key(StringDecoder
                                ._se_v1("")
                                .intern())
                        .useExpiredCacheForReserve(true).build();
                String dimValue = (String) DimManager.getInstance()
                        .get(dimRequest2);
                if (!TextUtils.isEmpty(dimValue)) {
                    body.put(StringDecoder
                            ._se_v1("")
                            .intern(), dimValue);
                }
                body.put(
                        StringDecoder._se_v1("").intern(),
                        ClientIdManager.appId);
                body.put(
                        StringDecoder._se_v1("").intern(),
                        GtcProvider.context().getPackageName());
                body.put(
                        StringDecoder._se_v1("").intern(),
                        StringDecoder
                                ._se_v1("").intern());
                DimHelper.Holder.getInstance();
                DimRequest dimRequest1 = new DimRequest.Builder()
                        .key(
                                StringDecoder
                                        ._se_v1("")
                                        .intern())
                        .useExpiredCacheForReserve(true)
                        .build();
                String secondDimValue = (String) DimManager
                        .getInstance().get(dimRequest1);
                if (!TextUtils.isEmpty(secondDimValue)) {
                    body.put(
                            StringDecoder._se_v1("")
                                    .intern(),
                            secondDimValue);
                }
                DimHelper.Holder.getInstance();
                DimRequest dimRequest = new DimRequest.Builder()
                        .key(
                                StringDecoder
                                        ._se_v1("")
                                        .intern())
                        .useExpiredCacheForReserve(true)
                        .build();
                String thirdDimValue = (String) DimManager
                        .getInstance().get(dimRequest);
                if (!TextUtils.isEmpty(thirdDimValue)) {
                    body.put(StringDecoder
                            ._se_v1("")
                            .intern(), thirdDimValue);
                }
                // The JSON is serialized once here, and this string is what RequestBody carries,
                // so changes to the JSON objects after this point are not sent.
                String content = request.toString();
                // The URL comes from formatting a template with the chosen server s. The
                // interceptor built from appSecret and appKey handles the body in transit.
                Request req = new Request.Builder()
                        .url(String.format(StringDecoder
                                ._se_v1("")
                                .intern(), s))
                        .method(StringDecoder._se_v1("").intern())
                        .body(RequestBody.create(MediaType.parse(StringDecoder
                                ._se_v1("")
                                .intern()), content))
                        .cryptInterceptor(
                                new PtRASCryptoInterceptor(
                                        ClientIdManager.appSecret,
                                        ClientIdManager.appKey))
                        .tag(StringDecoder
                                ._se_v1("")
                                .intern()).build();
                Response response = HttpClientHolder.httpClient
                        .newCall(req).execute();
                // If the response has no body, the resulting exception is not an IOException, so
                // the loop ends without switching servers.
                String resp = response.body().string();
                JSONObject obj = new JSONObject(resp);
                int code = obj.getInt(StringDecoder._se_v1("").intern());
                String msg = obj.getString(StringDecoder._se_v1("").intern());
                // Only code 0 counts as success. Any other code becomes an Exception carrying the
                // reply's message, and the catch below rethrows it because it is not an
                // IOException.
                if (code == 0) {
                    // 处理结果
                    return obj.getJSONObject(string).getString(keyName);
                } else {
                    throw new Exception(msg);
                }
            } catch (Throwable e) {
                // Failover happens only for an IOException, and only when switchServer(k, s)
                // returns true. The log records the old server and the new one from getServer.
                if ((e instanceof IOException)
                        && (ServerManager.switchServer(k, s))) {
                    LogUtil.error(new StringBuilder(
                            StringDecoder
                                    ._se_v1("")
                                    .intern()).append(s).append(
                            StringDecoder
                                    ._se_v1("")
                                    .intern()).append(
                            ServerManager.getServer(k))
                            .toString());
                } else {
                    throw e;
                }
            }
        }
    }

    /**
     * 多服务器异步请求
     */
    public static void requestDeviceInfoAsync(final String key,
                                              final DimCallback callback) {
        // Queued on ScheduleQueue so the blocking network loop stays off the caller's thread.
        ScheduleQueue.getInstance().addSchedule(new Runnable() {
            @Override
            public final void run() {
                try {
                    String dimKey = requestDeviceInfo(key);
                    // With a null callback the result is dropped.
                    if (callback != null) {
                        callback.onResult(dimKey);
                    }
                } catch (Throwable e) {
                    // Every Throwable is logged with its message and swallowed, so the callback is
                    // not called on failure.
                    LogUtil.error(new StringBuilder(
                            StringDecoder
                                    ._se_v1("")
                                    .intern()).append(e.getMessage())
                            .toString());
                }
            }
        });
    }
}
