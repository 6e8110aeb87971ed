/*
 * Immutable holder that pairs an HTTP status code with the reply body text; toString renders both
 * as a prefixed JSON object.
 */
package com.meizu.cloud.pushsdk.http;

import apkmanager.stringen.v1.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpResponse {
    private final int statusCode;
    private final String content;

    public HttpResponse(int statusCode, String content) {
        this.statusCode = statusCode;
        this.content = content;
    }


    @Override
    public String toString() {
        // A null content leaves its key out, because JSONObject.put drops null values; a
        // JSONException is only printed, so the text may lack a field.
        JSONObject obj = new JSONObject();

        try {
            obj.put(StringDecoder._se_v1("").intern(), this.statusCode);
            obj.put(StringDecoder._se_v1("").intern(), this.content);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return StringDecoder._se_v1("").intern() + obj.toString();
    }
}
