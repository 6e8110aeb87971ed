package com.meizu.cloud.pushsdk.client.json;

import org.json.JSONException;
import org.json.JSONObject;

/** A JSON object built key by key. */
public class JsonParams {
    private final JSONObject object = new JSONObject();

    public void put(String key, String value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public String toString() {
        return object.toString();
    }
}
