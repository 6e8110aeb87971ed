/*
 * Pairs a MessageV3 with a message id, a status code and a retry count, and carries them across
 * processes as a Parcelable. Callers build a record from a message, then set the id, status and
 * retries. The Parcel constructor and writeToParcel must agree on the order message, id, status,
 * retries.
 */
package com.meizu.cloud.pushsdk.handler.report;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushsdk.handler.MessageV3;

public class MessageRecord implements Parcelable {
    public static final Creator<MessageRecord> CREATOR = new Creator<MessageRecord>() {
        @Override
        public MessageRecord createFromParcel(Parcel in) {
            return new MessageRecord(in);
        }

        @Override
        public MessageRecord[] newArray(int size) {
            return new MessageRecord[size];
        }
    };
    private MessageV3 message;
    private String messageId;
    private int retries;
    private int status;

    public MessageRecord(Parcel in) {
        // Status is read before retries, which matches writeToParcel rather than the order the
        // fields are declared.
        this.message = in.readParcelable(MessageV3.class.getClassLoader());
        this.messageId = in.readString();
        this.status = in.readInt();
        this.retries = in.readInt();
    }

    /**
     * messageId stays null and status and retries stay 0 until their setters are called.
     */
    public MessageRecord(MessageV3 messageV3) {
        this.message = messageV3;
    }

    public MessageV3 getMessage() {
        return message;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Stores the count as given. No bounds check or increment happens here.
     */
    public void setRetries(int count) {
        retries = count;
    }

    public int getRetries() {
        return retries;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return StringDecoder.decode("").intern() + message + StringDecoder.decode("").intern() + messageId + "" + StringDecoder.decode("").intern() + status + "" + StringDecoder.decode("").intern() + retries + "";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This must mirror the read order of the Parcel constructor exactly.
        dest.writeParcelable(message, flags);
        dest.writeString(messageId);
        dest.writeInt(status);
        dest.writeInt(retries);
    }
}
