/*
 * Holds three integer counters that can be filled from a JSON object and passed between Android
 * components as a Parcelable. fromJson sets each counter only when its key is present and
 * non-null, so absent keys leave that counter at 0. writeToParcel and the Parcel constructor must
 * keep the same first, second, third order. MessageBody embeds one instance and relies on fromJson
 * always returning an object.
 */
package com.meizu.cloud.pushsdk.handler.report;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class CountInfo implements Parcelable {
    /**
     * Parcel.readParcelable uses this creator to rebuild instances, as MessageBody's Parcel
     * constructor does.
     */
    public static final Creator<CountInfo> CREATOR = new Creator<CountInfo>() {
        @Override
        public CountInfo createFromParcel(Parcel in) {
            return new CountInfo(in);
        }

        @Override
        public CountInfo[] newArray(int size) {
            return new CountInfo[size];
        }
    };
    private int firstCount;
    private int secondCount;
    private int thirdCount;

    public CountInfo() {
    }

    /**
     * Reads the three ints in exactly the order writeToParcel writes them, so changing either side
     * alone would shuffle the counters.
     */
    public CountInfo(Parcel in) {
        this.firstCount = in.readInt();
        this.secondCount = in.readInt();
        this.thirdCount = in.readInt();
    }

    /**
     * Always returns a non-null instance. A null object is logged and gives all-zero counts. A
     * JSONException from getInt, such as for a non-numeric value, is logged and keeps any counters
     * set before the failing key: first=5 followed by second="x" gives 5, 0, 0.
     */
    public static CountInfo fromJson(JSONObject object) {
        String TAG = StringDecoder.decode("").intern();
        String THIRD_COUNT = StringDecoder.decode("").intern();
        String SECOND_COUNT = StringDecoder.decode("").intern();
        String FIRST_COUNT = StringDecoder.decode("").intern();
        CountInfo info = new CountInfo();
        try {
            if (object != null) {
                // isNull is true for both a missing key and a JSON null, so either case leaves the
                // field at its default 0.
                if (!object.isNull(FIRST_COUNT)) {
                    info.setFirstCount(object.getInt(FIRST_COUNT));
                }
                if (!object.isNull(SECOND_COUNT)) {
                    info.setSecondCount(object.getInt(SECOND_COUNT));
                }
                if (!object.isNull(THIRD_COUNT)) {
                    info.setThirdCount(object.getInt(THIRD_COUNT));
                }
            } else {
                DebugLogger.e(TAG, StringDecoder.decode("").intern());
            }
        } catch (JSONException e) {
            DebugLogger.e(TAG, StringDecoder.decode("").intern() + e.getMessage());
        }
        return info;
    }

    public int getFirstCount() {
        return firstCount;
    }

    public void setFirstCount(int firstCount) {
        this.firstCount = firstCount;
    }

    public void setSecondCount(int secondCount) {
        this.secondCount = secondCount;
    }

    public void setThirdCount(int thirdCount) {
        this.thirdCount = thirdCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return StringDecoder.decode("").intern() + firstCount + StringDecoder.decode("").intern() + secondCount + StringDecoder.decode("").intern() + thirdCount + "";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor.
        dest.writeInt(firstCount);
        dest.writeInt(secondCount);
        dest.writeInt(thirdCount);
    }
}
