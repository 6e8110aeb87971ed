/*
 * Wraps a list of Parcelables of one class so it can travel as a single Parcelable. writeToParcel
 * stores the first item's class name and then the typed list. The Parcel constructor reads that
 * name, finds the class's static creator field by reflection and uses it to read every item, so
 * all items must share the first item's class.
 */
package com.getui.gtc.dim.util;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.Hc16f83c0;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 包含 Parcelable 子项的列表
 */
final class ParcelableList implements Parcelable {

    public List<Parcelable> items;

    private String className;

    public static final Creator<ParcelableList> CREATOR = new Creator<ParcelableList>() {
        @Override
        public ParcelableList createFromParcel(Parcel parcel) {
            return new ParcelableList(parcel);
        }

        @Override
        public ParcelableList[] newArray(int i) {
            return new ParcelableList[i];
        }
    };

    /**
     * Failures such as an unloadable class or a missing field are logged and leave items null or
     * partly filled instead of throwing.
     */
    public ParcelableList(Parcel parcel) {

        try {
            className = parcel.readString();
            Field creatorField = Class.forName(className).getDeclaredField(Hc16f83c0._se_v1("").intern());
            creatorField.setAccessible(true);
            items = new ArrayList<>();

            parcel.readTypedList(items, (Creator) creatorField.get(null));
        } catch (Throwable e) {
            GtcLog.warn(e);
        }

    }

    /**
     * An empty or null list makes the first-item lookup throw; the error is logged and className
     * stays null.
     */
    public ParcelableList(List<Parcelable> items) {
        try {
            this.items = items;
            className = items.get(0).getClass().getName();
        } catch (Throwable e) {
            GtcLog.warn(e);
        }
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {

        parcel.writeString(className);

        parcel.writeTypedList(items);
    }
}
