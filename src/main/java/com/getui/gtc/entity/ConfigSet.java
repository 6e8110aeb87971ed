/*
 * Turns a string map into a keyed set of configuration items and back into JSON. parse reads a
 * JSON document from one map entry, builds a ConfigItem for each array element and stores it in a
 * SparseArray under its integer key, then uses a second map entry to flag listed items as
 * processed. Callers read items by key through getItem, or by position through itemAt and
 * removeItem, where positions follow the SparseArray's ascending key order. ConfigItem also
 * travels as a Parcelable, so its read and write orders must stay in step.
 */
package com.getui.gtc.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.log.LogUtil;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 配置类
 */
public final class ConfigSet {
    /**
     * Items indexed by their key; during parse a later item with a duplicate key replaces the
     * earlier one.
     */
    public SparseArray<ConfigItem> items = new SparseArray<>();
    /**
     * Top-level name read in parse and written first by toJson.
     */
    private String label;

    public static ConfigSet parse(Map<String, String> map) {
        String expireKey;
        String enabledKey;
        String titleKey;
        boolean empty;
        ConfigItem configItem;
        // These three field names are decoded once up front because each is used more than once
        // below: titleKey for both the set label and every item title, the other two in has/get
        // pairs.
        expireKey = StringDecoder._se_v1("").intern();
        enabledKey = StringDecoder._se_v1("").intern();
        titleKey = StringDecoder._se_v1("").intern();
        String value = map.get(StringDecoder._se_v1("").intern());

        empty = TextUtils.isEmpty(value);
        ConfigSet configSet = null;
        // A missing or empty entry means there is nothing to parse, so null is returned rather
        // than an empty set.
        if (empty) {
            return configSet;
        }
        // Any JSON error, including one missing required field in a single item, aborts the whole
        // parse; the Throwable is logged, configSet stays null, the processed pass below is
        // skipped and null is returned.
        try {
            JSONArray jsonArray;
            int length;
            int index;
            JSONObject jsonObject2 = new JSONObject(value);
            ConfigSet parsed = new ConfigSet();
            parsed.label = jsonObject2.getString(titleKey);
            jsonArray = jsonObject2.getJSONArray(StringDecoder._se_v1("").intern());
            if (jsonArray != null) {
                if (jsonArray.length() > 0) {
                    length = jsonArray.length();
                    index = 0;
                    while (index < length) {
                        JSONObject jsonObject3 = jsonArray.getJSONObject(index);
                        configItem = new ConfigItem();
                        configItem.key = jsonObject3.getInt(StringDecoder._se_v1("").intern());
                        configItem.title = jsonObject3.getString(titleKey);
                        configItem.url = jsonObject3.getString(StringDecoder._se_v1("").intern());
                        configItem.type = jsonObject3.getString(StringDecoder._se_v1("").intern());
                        configItem.summary = jsonObject3.getString(StringDecoder._se_v1("").intern());
                        configItem.extra = jsonObject3.getString(StringDecoder._se_v1("").intern());
                        configItem.tag = jsonObject3.getString(StringDecoder._se_v1("").intern());
                        // enabled and the expiry are optional; when absent they keep the defaults
                        // false and 0.
                        if (jsonObject3.has(enabledKey)) {
                            configItem.enabled = jsonObject3.getBoolean(enabledKey);
                        }
                        if (jsonObject3.has(expireKey)) {
                            value = jsonObject3.getString(expireKey);
                            long millis = 0;
                            try {
                                // The expiry arrives as a string of seconds, so "3600" becomes
                                // 3,600,000 ms; a non-numeric string is logged and leaves
                                // expireMillis at 0.
                                millis = Long.parseLong(value) * 1000;
                                configItem.expireMillis = millis;
                            } catch (Exception e) {
                                LogUtil.error(e);
                                configItem.expireMillis = millis;
                            }
                        }
                        parsed.items.put(configItem.key, configItem);
                        index++;
                    }
                }
            }
            // Assigned only after every element has parsed, so a failure part way through never
            // returns a partly filled set.
            configSet = parsed;
        } catch (Throwable e2) {
            LogUtil.error(e2);
        }

        // keys listed in this entry mark their items as processed
        value = map.get(StringDecoder._se_v1("").intern());
        if (configSet != null) {
            empty = TextUtils.isEmpty(value);
            if (!empty) {
                // Tokens that are not integers, or that name no parsed key, are skipped silently;
                // for example tokens 3, x and 9 with only item 3 present flag item 3 and nothing
                // else.
                String[] arrStr = value.split(StringDecoder._se_v1("").intern());
                int xlen;
                int xidx;
                int i2;

                xlen = arrStr.length;
                xidx = 0;
                for (; xidx < xlen; ++xidx) {
                    i2 = xidx;
                    String arrStr1 = arrStr[i2];
                    try {
                        i2 = Integer.parseInt(arrStr1);
                        configItem = configSet.getItem(i2);
                        if (configItem != null) {
                            configItem.processed = true;
                        }
                    } catch (Exception e) {

                    }
                }
            }
        }
        return configSet;
    }

    /**
     * Maps a position to a key with keyAt, so i must lie in 0..size()-1 and follows ascending key
     * order; for example with keys 7 and 2, itemAt(0) returns item 2.
     */
    public final ConfigItem itemAt(int i) {
        return this.items.get(this.items.keyAt(i));
    }

    /**
     * Each item is serialized by its own toJson and reparsed so it nests as an object, with items
     * in ascending key order; on an exception a warning is logged and whatever was built so far is
     * returned.
     */
    public final String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder._se_v1("").intern(), this.label);
            JSONArray jsonArray = new JSONArray();
            jsonObject.put(StringDecoder._se_v1("").intern(), jsonArray);
            int size = this.items.size();
            ConfigItem configItem;
            for (int i = 0; i < size; i++) {
                configItem = this.items.get(this.items.keyAt(i));
                JSONObject itemJson = new JSONObject(configItem.toJson());
                jsonArray.put(i, itemJson);
            }
        } catch (Exception e) {
            LogUtil.warn(e);
        }
        return jsonObject.toString();
    }

    /**
     * Looks up by key and returns null when absent, whereas removeItem takes a position.
     */
    public final ConfigItem getItem(int i) {
        return this.items.get(i);
    }

    /**
     * i is a position as in itemAt, not an item key.
     */
    public final void removeItem(int i) {
        this.items.removeAt(i);
    }

    /**
     * One configuration entry; processed is set only by parse's second pass and is carried through
     * parcels but not written by toJson.
     */
    public static final class ConfigItem implements Parcelable {
        public static final android.os.Parcelable.Creator<ConfigItem> CREATOR = new android.os.Parcelable.Creator<ConfigItem>() {
            @Override
            public final ConfigItem createFromParcel(Parcel parcel) {
                return new ConfigItem(parcel);
            }

            @Override
            public final ConfigItem[] newArray(int i) {
                return new ConfigItem[i];
            }
        };
        public int key;
        public String title;
        public String url;
        public String type;
        public String extra;
        public String tag;
        public long expireMillis;
        public String summary;
        public boolean enabled;
        public boolean processed;

        public ConfigItem() {
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them, with each boolean stored as
         * a byte where any non-zero value means true.
         */
        public ConfigItem(Parcel parcel) {
            this.key = parcel.readInt();
            this.title = parcel.readString();
            this.url = parcel.readString();
            this.type = parcel.readString();
            this.extra = parcel.readString();
            this.tag = parcel.readString();
            this.expireMillis = parcel.readLong();
            this.summary = parcel.readString();
            byte b = parcel.readByte();
            boolean z = false;
            this.enabled = b != 0;
            if (parcel.readByte() != 0) {
                z = true;
            }
            this.processed = z;
        }


        /**
         * Writes expireMillis as a decimal string of milliseconds and omits processed; a put
         * failure is logged and the fields added so far are returned.
         */
        public final String toJson() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(StringDecoder._se_v1("").intern(), this.key);
                jsonObject.put(StringDecoder._se_v1("").intern(), this.title);
                jsonObject.put(StringDecoder._se_v1("").intern(), this.url);
                jsonObject.put(StringDecoder._se_v1("").intern(), this.type);
                jsonObject.put(StringDecoder._se_v1("").intern(), this.summary);
                jsonObject.put(StringDecoder._se_v1("").intern(), this.enabled);
                jsonObject.put(StringDecoder._se_v1("").intern(), String.valueOf(this.expireMillis));
                jsonObject.put(StringDecoder._se_v1("").intern(), this.tag);
                jsonObject.put(StringDecoder._se_v1("").intern(), this.extra);
            } catch (Exception e) {
                LogUtil.warn(e);
            }
            return jsonObject.toString();
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(Parcel parcel, int i) {
            parcel.writeInt(this.key);
            parcel.writeString(this.title);
            parcel.writeString(this.url);
            parcel.writeString(this.type);
            parcel.writeString(this.extra);
            parcel.writeString(this.tag);
            parcel.writeLong(this.expireMillis);
            parcel.writeString(this.summary);
            parcel.writeByte((byte) (this.enabled ? 1 : 0));
            parcel.writeByte((byte) (this.processed ? 1 : 0));
        }
    }
}
