/*
 * Models a named switch with a value, an enabled flag, a hint and extra text, built either from
 * JSON or from an Android Parcel. fromJson reads only name, value and enabled, so hint and extra
 * stay null unless their setters are called. writeToParcel and the Parcel constructor share one
 * field order: name, value, enabled byte, hint, extra.
 */
package com.meizu.cloud.pushsdk.handler.report;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class PushSwitch implements Parcelable {
    private String name;
    private boolean enabled = false;
    private String value;
    private String hint;
    private String extra;

    public PushSwitch() {

    }

    /**
     * Reads in exactly the order that writeToParcel writes. Changing one side without the other
     * misaligns every later field.
     */
    public PushSwitch(Parcel in) {
        this.name = in.readString();
        this.value = in.readString();
        // The flag travels as a byte, and any nonzero value reads back as true.
        this.enabled = in.readByte() != 0;
        this.hint = in.readString();
        this.extra = in.readString();

    }

    /**
     * Never returns null. A null argument or a JSONException logs a message and returns the switch
     * with whatever fields were set before the failure. A clean parse returns early without
     * logging.
     */
    public static PushSwitch fromJson(JSONObject jsonObject) {

        final String VALUE_ENABLED = StringDecoder.decode("").intern();
        final String VALUE_VALUE = StringDecoder.decode("").intern();
        final String VALUE_NAME = StringDecoder.decode("").intern();

        PushSwitch aSwitch = new PushSwitch();
        final String TAG = StringDecoder.decode("").intern();
        String message = "";
        if (jsonObject != null) {
            try {
                if (!jsonObject.isNull(VALUE_NAME)) {
                    aSwitch.setName(jsonObject.getString(VALUE_NAME));
                }

                if (!jsonObject.isNull(VALUE_VALUE)) {
                    aSwitch.setValue(jsonObject.getString(VALUE_VALUE));
                }

                if (!jsonObject.isNull(VALUE_ENABLED)) {
                    // An integer 0 in the JSON makes the switch enabled, and any other integer
                    // disables it, so 1 gives false. A missing key leaves the default false.
                    aSwitch.setEnabled(jsonObject.getInt(VALUE_ENABLED) == 0);
                }

                return aSwitch;
            }catch (JSONException e) {
                message = StringDecoder.decode("").intern() + e.getMessage();
            }
        } else {
            message = StringDecoder.decode("").intern();
        }

        DebugLogger.e(TAG, message);

        return aSwitch;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getHint() {
        return hint;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getExtra() {
        return extra;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        final String name = StringDecoder.decode("").intern();
        final String value = StringDecoder.decode("").intern();
        final String enabled = StringDecoder.decode("").intern();
        final String hint = StringDecoder.decode("").intern();
        final String extra = StringDecoder.decode("").intern();

        return name + this.name + "" +
                value + this.value + "" +
                enabled + this.enabled +
                hint + this.hint + "" +
                extra + this.extra + "";
    }

    /**
     * The Parcelable contract requires this Creator, and its createFromParcel delegates to the
     * Parcel constructor to rebuild instances.
     */
    public static final Creator<PushSwitch> CREATOR = new Creator() {
        public PushSwitch parseParcel(Parcel in) {
            return new PushSwitch(in);
        }

        public PushSwitch[] createArray(int size) {
            return new PushSwitch[size];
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
        dest.writeString(this.name);
        dest.writeString(this.value);
        // Written as 1 or 0 so that the constructor's nonzero test restores the same boolean.
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeString(this.hint);
        dest.writeString(this.extra);
    }
}
