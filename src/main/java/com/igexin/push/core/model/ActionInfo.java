/*
 * Parses a JSON string into an ActionInfo, copying three optional string values through inherited
 * setters and converting an optional delay from seconds to milliseconds.
 */
package com.igexin.push.core.model;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.extension.mod.BaseActionBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class ActionInfo extends BaseActionBean {
    /**
     * Delay in milliseconds; fromJson stores 200 when no positive value is given.
     */
    private long delay;

    public ActionInfo() {
    }

    private long getDelay() { return delay; }
    private void setDelay(long d) { this.delay = d; }

    private static ActionInfo fromJson(String json) throws JSONException {
        ActionInfo actionInfo;
        // TextUtils.isEmpty covers both null and an empty string, and either yields null rather
        // than an empty object; malformed JSON throws JSONException from the JSONObject
        // constructor.
        if (!TextUtils.isEmpty(json)) {
            actionInfo = new ActionInfo();
            JSONObject jsonObject = new JSONObject(json);
            String actionIdKey = StringDecoder.decode("").intern();
            // Each key is checked with has first, so an absent key leaves that property unset
            // instead of throwing.
            if (jsonObject.has(actionIdKey)) {
                actionInfo.setActionId(jsonObject.getString(actionIdKey));
            }
            String typeKey = StringDecoder.decode("").intern();
            if (jsonObject.has(typeKey)) {
                actionInfo.setType(jsonObject.getString(typeKey));
            }
            String doActionIdKey = StringDecoder.decode("").intern();
            if (jsonObject.has(doActionIdKey)) {
                actionInfo.setDoActionId(jsonObject.getString(doActionIdKey));
            }
            String delayKey = StringDecoder.decode("").intern();
            double seconds;
            long delayMillis;
            // seconds to milliseconds; 200 ms when missing or not positive
            if (jsonObject.has(delayKey) && !((seconds = jsonObject.getDouble(delayKey)) <= 0.0)) {
                // The cast truncates toward zero: 1.5 gives 1500, but 0.0004 gives 0 even though
                // it passed the positive check.
                delayMillis = (long) (seconds * 1000.0);
            } else {
                delayMillis = 200L;
            }
            actionInfo.delay = delayMillis;
        } else {
            actionInfo = null;
        }
        return actionInfo;
    }
}
