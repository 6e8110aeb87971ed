/*
 * An event carrying an id, an action code, a timestamp and text content, all written after the
 * base fields. A null content is written as an empty string, so whenever toJson succeeds the
 * content key is present.
 */
package com.xiaomi.stats.model;

import apkmanager.stringen.v1.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class StringEvent extends BaseEvent {
    public int actionCode;
    public String content;
    public String eventId;
    public long timestamp;

    @Override
    public final JSONObject toJson() {
        JSONObject json;
        try {
            json = super.toJson();
            if (json == null) {
                return null;
            }
            json.put(StringDecoder.decode("").intern(), this.eventId);
            json.put(StringDecoder.decode("").intern(), this.actionCode);
            json.put(StringDecoder.decode("").intern(), this.timestamp);
            // The key and value are held separately so that a null content can be replaced before
            // the put.
            String key = StringDecoder.decode("").intern();
            String value = this.content;
            if (value == null) {
                value = "";
            }
            json.put(key, value);
            return json;
        } catch (JSONException e) {
            com.xiaomi.channel.commonutils.logger.Logger.logError(e);
            return null;
        }
    }

    @Override
    public final String toJsonString() {
        return super.toJsonString();
    }
}
