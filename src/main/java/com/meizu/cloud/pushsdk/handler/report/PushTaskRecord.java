/*
 * Holds a push task's id, priority and MessageBody payload, and moves them across process
 * boundaries as a Parcelable. The JSON constructor reads the priority from a decoded key in the
 * payload JSON and builds the body from the remaining three strings. The Parcel constructor and
 * writeToParcel must keep the same field order: payload, task id, priority.
 */
package com.meizu.cloud.pushsdk.handler.report;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class PushTaskRecord implements Parcelable {

	private String taskId;
	private int priority;
	private MessageBody payload;

	@Override
	public String toString() {
		return StringDecoder.decode("").intern() + payload + StringDecoder.decode("").intern() + taskId + ""
				+ StringDecoder.decode("").intern() + priority + "";
	}

	public static final Creator<PushTaskRecord> CREATOR = new Creator<PushTaskRecord>() {
		@Override
		public PushTaskRecord createFromParcel(Parcel in) {
			return new PushTaskRecord(in);
		}
		@Override
		public PushTaskRecord[] newArray(int size) {
			return new PushTaskRecord[size];
		}
	};

	public PushTaskRecord(Parcel in) {
		// Reads fields in exactly the order writeToParcel writes them; changing one side without
		// the other misaligns every field.
		payload = in.readParcelable(MessageBody.class.getClassLoader());
		taskId = in.readString();
		priority = in.readInt();
	}

	public PushTaskRecord(String jsonPayload, String taskId, String targetMessage,
				String internalExtra, String responseExtra) {
		JSONObject jsonObject;
		String PATH_PRIORITY = StringDecoder.decode("").intern();
		this.taskId = taskId;
		try {
			jsonObject = new JSONObject(jsonPayload);
			// A missing or null priority key, a non-numeric value, or unparseable JSON leaves
			// priority at 0. The error is only logged, and the record is still built.
			if(!jsonObject.isNull(PATH_PRIORITY)) {
				priority = jsonObject.getInt(PATH_PRIORITY);
			}
		} catch (JSONException e) {
			DebugLogger.e(StringDecoder.decode("").intern(), StringDecoder.decode("").intern()
					+ e.getMessage());
		}
		// The payload is built outside the try, so it exists even when parsing fails; jsonPayload
		// itself is not kept.
		payload = new MessageBody(targetMessage, internalExtra, responseExtra);
	}

	public MessageBody getPayload() {
		return payload;
	}

	public int getPriority() {
		return priority;
	}

	public String getTaskId() {
		return taskId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(payload, flags);
		dest.writeString(taskId);
		dest.writeInt(priority);
	}

}
