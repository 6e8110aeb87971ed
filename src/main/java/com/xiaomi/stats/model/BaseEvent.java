/*
 * Turns the fields common to every statistics event into a JSONObject. Subclasses call toJson
 * through super and then add their own keys. toJsonString turns the final object into text. Device
 * id and OS version are captured each time an event object is constructed.
 */
package com.xiaomi.stats.model;

import android.os.Build;

import apkmanager.stringen.v1.StringDecoder;

import com.xiaomi.push.BuildInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseEvent {
    public String appKey;
    public int category;
    public String channel;
    private String deviceId = BuildInfo.getDeviceId();
    /**
     * The OS version is the release name and the incremental build, joined by a decoded separator.
     */
    private String osVersion = (Build.VERSION.RELEASE + StringDecoder.decode("").intern() + Build.VERSION.INCREMENTAL);
    public String packageName;
    public int subCategory;

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode("").intern(), this.category);
            json.put(StringDecoder.decode("").intern(), this.subCategory);
            json.put(StringDecoder.decode("").intern(), this.channel);
            json.put(StringDecoder.decode("").intern(), this.osVersion);
            json.put(StringDecoder.decode("").intern(), this.deviceId);
            json.put(StringDecoder.decode("").intern(), this.packageName);
            json.put(StringDecoder.decode("").intern(), this.appKey);
            return json;
        } catch (JSONException e) {
            com.xiaomi.channel.commonutils.logger.Logger.logError(e);
            return null;
        }
    }

    public String toJsonString() {
        JSONObject json = toJson();
        // toJson is virtual, so this also writes subclass fields; a null result becomes an empty
        // string.
        return json == null ? "" : json.toString();
    }
}
