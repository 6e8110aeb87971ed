/*
 * An event carrying a result code, a duration and a count, which toJson appends after the base
 * fields. toJsonString delegates to the base, and the base calls this override.
 */
package com.xiaomi.stats.model;

import apkmanager.stringen.v1.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class NumericEvent extends BaseEvent {
    public int resultCode;
    /**
     * -1 marks duration and count as unset, and they are still written to the JSON as -1.
     */
    public long duration = -1;
    public long count = -1;

    @Override
    public final JSONObject toJson() {
        JSONObject json;
        try {
            json = super.toJson();
            // A failure in base serialization is passed on as null.
            if (json == null) {
                return null;
            }
            json.put(StringDecoder.decode("").intern(), this.resultCode);
            json.put(StringDecoder.decode("").intern(), this.duration);
            json.put(StringDecoder.decode("").intern(), this.count);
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
