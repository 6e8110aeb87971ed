package com.getui.gtc.http;

import android.content.Context;

import com.getui.gtc.base.http.MediaType;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.RequestBody;
import com.getui.gtc.base.http.Response;
import com.getui.gtc.http2.HttpClientHolder;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Runs a config request at once: a POST of {module, cid, version, appId}; the server answers
 * {code: 0, header: {..}, payload: {..}} or {code: n, msg: ".."}.
 */
public final class RequestExecutor {
    private RequestExecutor() {
    }

    /** The payload of the answer, or null when there is none. */
    public static Map<String, String> execute(Context context, RequestBuilder rb) {
        ManifestCallback callback = rb.callback != null ? rb.callback : new ManifestCallback() {
        };
        try {
            JSONObject body = new JSONObject();
            body.put("module", rb.module);
            body.put("cid", rb.cid);
            body.put("version", rb.version);
            body.put("appId", rb.appId);
            Request request = new Request.Builder().url(rb.url).method("POST").tag("config")
                    .body(RequestBody.create(MediaType.parse("application/json"), body.toString())).build();
            Response response = HttpClientHolder.httpClient.newCall(request).execute();
            JSONObject answer = new JSONObject(response.body().string());
            if (answer.getInt("code") != 0) {
                callback.onSuccess(answer.optString("msg"));
                return null;
            }
            Map<String, String> payload = toMap(answer.optJSONObject("payload"));
            callback.onSuccess(toMap(answer.optJSONObject("header")), payload);
            return payload;
        } catch (Exception e) {
            callback.onFailure(e);
        }
        return null;
    }

    public static Map<String, String> toMap(JSONObject json) {
        if (json == null) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, json.optString(key));
        }
        return map;
    }
}
