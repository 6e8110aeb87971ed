/*
 * Describes a task by its priority, enabled flag, tag list and MessageBody action, parsed from
 * JSON and carried across Android Parcels. The JSON constructor keeps the raw string in json and
 * fills the three scalar fields from it. It then builds action from its other three arguments.
 * writeToParcel and the Parcel constructor share the field order priority, enabled, tags, action,
 * json.
 */
package com.meizu.cloud.pushsdk.handler.report;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskInfo implements Parcelable {
    private int priority;

    private boolean enabled;

    private List<String> tags;

    private MessageBody action;

    private String json;

    /**
     * Must read in writeToParcel's order. action is read with MessageBody's class loader so
     * readParcelable can resolve its creator.
     */
    public TaskInfo(Parcel in) {
        this.priority = in.readInt();
        this.enabled = in.readByte() != 0;
        // When tags was null on the writing side, writeStringList writes a null marker and
        // createStringArrayList returns null, so null survives the round trip.
        this.tags = in.createStringArrayList();
        this.action = in.readParcelable(MessageBody.class.getClassLoader());
        this.json = in.readString();
    }

    /**
     * Missing keys leave priority 0, enabled false and tags null. A JSONException stops parsing at
     * that point, keeps whatever was read before it, and is only logged.
     */
    public TaskInfo(String jsonString, String messageBodyJson, String payloadJson,  String requestId) {
        final String TAGS = StringDecoder.decode("").intern();
        final String ENABLED = StringDecoder.decode("").intern();
        final String PRIORITY = StringDecoder.decode("").intern();

        this.json = jsonString;

        try {

            JSONObject jsonObject = new JSONObject(jsonString);

            if (!jsonObject.isNull(PRIORITY)) {
                this.priority = jsonObject.getInt(PRIORITY);
            }

            if (!jsonObject.isNull(ENABLED)) {
                this.enabled = jsonObject.getBoolean(ENABLED);
            }


            // A present tags array always produces a new list, with each element read through
            // getString. An empty array gives an empty list rather than null.
            if (!jsonObject.isNull(TAGS)) {
                JSONArray tagsArray = jsonObject.getJSONArray(TAGS);
                this.tags = new ArrayList<>();
                for (int i = 0; i < tagsArray.length(); i++) {
                    this.tags.add(tagsArray.getString(i));
                }
            }

        }catch (JSONException e) {
            DebugLogger.e(StringDecoder.decode("").intern(),
                    StringDecoder.decode("").intern() + e.getMessage());
        }

        // This runs outside the try, so action is built even when jsonString fails to parse.
        this.action = new MessageBody(messageBodyJson, payloadJson, requestId);
    }


    public int getPriority() {
        return priority;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public List<String> getTags() {
        return tags;
    }

    public MessageBody getAction() {
        return action;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        final String priority = StringDecoder.decode("").intern();
        final String enabled = StringDecoder.decode("").intern();
        final String tags = StringDecoder.decode("").intern();
        final String action = StringDecoder.decode("").intern();
        final String json = StringDecoder.decode("").intern();

        return priority + this.priority +
                enabled + this.enabled +
                tags + this.tags +
                action + this.action +
                json + this.json + "";
    }

    /**
     * The Parcelable contract requires this Creator, and its createFromParcel delegates to the
     * Parcel constructor.
     */
    public static final Creator<TaskInfo> CREATOR = new Creator() {

        public TaskInfo parseParcel(Parcel in) {
            return new TaskInfo(in);
        }

        public TaskInfo[] createArray(int size) {
            return new TaskInfo[size];
        }

        @Override
        public Object createFromParcel(Parcel source) {
            return parseParcel(source);
        }

        @Override
        public Object[] newArray(int size) {
            return createArray(size);
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.priority);
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeStringList(this.tags);
        // The caller's flags are passed through to the nested MessageBody so it is written under
        // the same flags.
        dest.writeParcelable(this.action, flags);
        dest.writeString(this.json);
    }
}
