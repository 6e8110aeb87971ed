/*
 * Wraps a JSON report payload together with its parsed counters (CountInfo) and switch settings
 * (PushSwitch) so it can cross process boundaries as a Parcelable. Two entry points parse text.
 * The three-argument constructor keeps the raw string and attaches hint and extra to the
 * PushSwitch. fromJson keeps no raw text and sets neither. Both replace the parsed parts with
 * freshly built empty objects when parsing fails.
 */
package com.meizu.cloud.pushsdk.handler.report;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageBody implements Parcelable {
    public static final Creator<MessageBody> CREATOR = new Creator<MessageBody>() {
        @Override
        public MessageBody createFromParcel(Parcel in) {
            return new MessageBody(in);
        }

        @Override
        public MessageBody[] newArray(int size) {
            return new MessageBody[size];
        }
    };
    private String rawJson;
    private CountInfo countInfo;
    private PushSwitch appInfo;

    public MessageBody() {
    }

    /**
     * Reads fields in writeToParcel order. The nested types' class loaders let readParcelable find
     * their CREATORs.
     */
    public MessageBody(Parcel in) {
        this.rawJson = in.readString();
        this.countInfo = in.readParcelable(CountInfo.class.getClassLoader());
        this.appInfo = in.readParcelable(PushSwitch.class.getClassLoader());
    }

    /**
     * Null or empty data skips parsing and gives default parts, yet data is still stored as
     * rawJson. hint and extra are applied only on a successful parse and are dropped on the empty
     * and error paths.
     */
    public MessageBody(String data, String hint, String extra) {
        this.rawJson = data;
        if (TextUtils.isEmpty(data)) {
            this.countInfo = new CountInfo();
            this.appInfo = new PushSwitch();
            return;
        }
        try {
            JSONObject object = new JSONObject(data);
            // getJSONObject throws if the key is missing or does not hold an object. Control then
            // jumps to the catch, which also discards any countInfo already parsed.
            countInfo = CountInfo.fromJson(object.getJSONObject(StringDecoder.decode("").intern()));
            appInfo = PushSwitch.fromJson(object.getJSONObject(StringDecoder.decode("").intern()));
            appInfo.setHint(hint);
            appInfo.setExtra(extra);
        } catch (JSONException e) {
            countInfo = new CountInfo();
            appInfo = new PushSwitch();
            DebugLogger.e(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + e.getMessage());
        }
    }

    /**
     * Leaves rawJson null and sets no hint or extra. Any exception during parsing yields a body
     * whose parts are both new empty objects.
     */
    public static MessageBody fromJson(String json) {
        MessageBody body = new MessageBody();
        try {
            JSONObject object = new JSONObject(json);
            body.setCountInfo(CountInfo.fromJson(object.getJSONObject(StringDecoder.decode("").intern())));
            body.setAppInfo(PushSwitch.fromJson(object.getJSONObject(StringDecoder.decode("").intern())));
        } catch (Exception e) {
            DebugLogger.e(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + e.getMessage());
            // Both parts are replaced, even one that was already set before the failure.
            body.setAppInfo(new PushSwitch());
            body.setCountInfo(new CountInfo());
        }
        return body;
    }

    public CountInfo getCountInfo() {
        return countInfo;
    }

    public void setCountInfo(CountInfo countInfo) {
        this.countInfo = countInfo;
    }

    public void setAppInfo(PushSwitch appInfo) {
        this.appInfo = appInfo;
    }

    public PushSwitch getAppInfo() {
        return appInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return StringDecoder.decode("").intern() + rawJson + "" + StringDecoder.decode("").intern() + countInfo + StringDecoder.decode("").intern() + appInfo + "";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order rawJson, countInfo, appInfo must match the Parcel constructor.
        dest.writeString(rawJson);
        dest.writeParcelable(countInfo, flags);
        dest.writeParcelable(appInfo, flags);
    }
}
