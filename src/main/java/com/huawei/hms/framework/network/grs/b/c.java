package com.huawei.hms.framework.network.grs.b;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class c extends a {

    public c(Context context, boolean isCountryGroup) {
        this.e = isCountryGroup;
        if (a(StringDecoder._se_v1("").intern(), context, false)
            == 0) {
            d = true;
        }
    }

    @Override
    public int a(String json) {
        a = new com.huawei.hms.framework.network.grs.local.model.a();
        JSONObject rootObj;
        JSONObject sectionObj;
        try {
            rootObj = new JSONObject(json);
            String sectionKey = StringDecoder._se_v1("").intern();
            sectionObj = rootObj.getJSONObject(sectionKey);
            String key = StringDecoder._se_v1("").intern();
            String textValue = sectionObj.getString(key);

            key = StringDecoder._se_v1("").intern();
            long numberValue = sectionObj.getLong(key);

            key = StringDecoder._se_v1("").intern();
            JSONArray entries = sectionObj.getJSONArray(key);

            a.b(textValue);
            a.a(numberValue);

            if (null == entries || entries.length() == 0) {
                return -1;
            }
            return 0;
        } catch (JSONException exp) {
            Logger.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), exp);
        }
        return -1;
    }

    public List<com.huawei.hms.framework.network.grs.local.model.b> a(JSONArray array,
        JSONObject itemsObj) {
        String primaryKey = StringDecoder._se_v1("").intern();
        String tag = StringDecoder._se_v1("").intern();
        List<com.huawei.hms.framework.network.grs.local.model.b> itemEntryList =
            new ArrayList<com.huawei.hms.framework.network.grs.local.model.b>(16);
        if (itemsObj == null || itemsObj.length() == 0) {
            return itemEntryList;
        }
        String name;
        try {
            Iterator<String> itemNames = itemsObj.keys();

            while (itemNames.hasNext()) {
                name = itemNames.next();
                com.huawei.hms.framework.network.grs.local.model.b itemEntry =
                    new com.huawei.hms.framework.network.grs.local.model.b();
                itemEntry.b(name);

                JSONObject itemObj = itemsObj.getJSONObject(name);
                String key = StringDecoder._se_v1("").intern();
                itemEntry.c(itemObj.getString(key));

                key = StringDecoder._se_v1("").intern();
                itemEntry.a(itemObj.getString(key));

                // the primary key wins over the fallback key
                JSONArray valuesArr = null;
                String arrayKey = StringDecoder._se_v1("").intern();
                if (itemObj.has(primaryKey)) {
                    arrayKey = primaryKey;
                    valuesArr = itemObj.getJSONArray(arrayKey);
                } else if (itemObj.has(arrayKey)) {
                    valuesArr = itemObj.getJSONArray(arrayKey);
                } else {
                    arrayKey = StringDecoder._se_v1("").intern();
                    Logger.w(tag, arrayKey);
                }

                Set<String> values = new HashSet<String>(16);
                if (null == valuesArr || valuesArr.length() == 0) {
                    return new ArrayList<com.huawei.hms.framework.network.grs.local.model.b>();
                } else {
                    for (int i = 0; i < valuesArr.length(); i++) {
                        values.add((String)valuesArr.get(i));
                    }
                }
                itemEntry.a(values);
                itemEntryList.add(itemEntry);
            }
            return itemEntryList;
        } catch (JSONException exp) {
            name = StringDecoder._se_v1("").intern();
            Logger.w(tag, name, exp);
        }
        return new ArrayList<com.huawei.hms.framework.network.grs.local.model.b>();
    }

    @Override
    public int b(String json) {
        String primaryArrayKey = StringDecoder._se_v1("").intern();
        String groupKey = StringDecoder._se_v1("").intern();
        String tag = StringDecoder._se_v1("").intern();
        b = new ArrayList<com.huawei.hms.framework.network.grs.local.model.b>(16);
        try {
            JSONObject rootObj = new JSONObject(json);
            JSONObject groupItems;
            if (rootObj.has(groupKey)) {
                groupItems = rootObj.getJSONObject(groupKey);
            } else {
                groupKey = StringDecoder._se_v1("").intern();
                if (rootObj.has(groupKey)) {
                    groupItems = rootObj.getJSONObject(groupKey);
                } else {
                    groupKey = StringDecoder._se_v1("").intern();
                    Logger.e(tag, groupKey);
                    groupItems = null;
                }
            }

            if (groupItems == null) {
                return -1;
            } else if (groupItems.length() == 0) {
                return 0;
            }

            Iterator<String> iterator = groupItems.keys();
            while (iterator.hasNext()) {
                String name = iterator.next();
                com.huawei.hms.framework.network.grs.local.model.b groupItem =
                    new com.huawei.hms.framework.network.grs.local.model.b();
                groupItem.b(name);

                JSONObject groupItemObj = groupItems.getJSONObject(name);
                String item = StringDecoder._se_v1("").intern();
                groupItem.c(groupItemObj.getString(item));

                item = StringDecoder._se_v1("").intern();
                groupItem.a(groupItemObj.getString(item));

                String arrayKey = StringDecoder._se_v1("").intern();
                JSONArray valuesArr = null;
                if (groupItemObj.has(primaryArrayKey)) {
                    arrayKey = primaryArrayKey;
                    valuesArr = groupItemObj.getJSONArray(arrayKey);
                } else if (groupItemObj.has(arrayKey)) {
                    valuesArr = groupItemObj.getJSONArray(arrayKey);
                } else {
                    arrayKey = StringDecoder._se_v1("").intern();
                    Logger.w(tag, arrayKey);
                }

                Set<String> values = new HashSet<String>(16);
                if (null == valuesArr || valuesArr.length() == 0) {
                    return -1;
                } else {
                    for (int i = 0; i < valuesArr.length(); i++) {
                        values.add((String)valuesArr.get(i));
                    }
                }
                groupItem.a(values);
                b.add(groupItem);
            }
            return 0;
        } catch (JSONException exp) {
            String item = StringDecoder._se_v1("").intern();
            Logger.w(tag, item, exp);
            return -1;
        }
    }

    @Override
    public int e(String json) {
        String detailValueKey = StringDecoder._se_v1("").intern();
        String fallbackMapKey = StringDecoder._se_v1("").intern();
        String primaryMapKey = StringDecoder._se_v1("").intern();
        String tag = StringDecoder._se_v1("").intern();

        JSONObject rootObj;
        try {
            rootObj = new JSONObject(json);
        } catch (JSONException exp) {
            Logger.w(tag, StringDecoder._se_v1("").intern(), exp);
            return -1;
        }

        try {
            String key = StringDecoder._se_v1("").intern();
            JSONObject sectionObj = rootObj.getJSONObject(key);

            Iterator<String> names = sectionObj.keys();

            while (names.hasNext()) {
                String name = names.next();
                com.huawei.hms.framework.network.grs.local.model.c service =
                    new com.huawei.hms.framework.network.grs.local.model.c();
                service.b(name);

                // each name is handled only once
                if (f_3.contains(name)) {
                    continue;
                } else {
                    f_3.add(name);
                }

                JSONObject itemObj;
                if (e) {
                    itemObj = sectionObj.getJSONObject(name);
                } else {
                    continue;
                }

                key = StringDecoder._se_v1("").intern();
                service.c(itemObj.getString(key));

                key = StringDecoder._se_v1("").intern();
                JSONArray entryArr = itemObj.getJSONArray(key);

                for (int i = 0; i < entryArr.length(); i++) {
                    JSONObject entryObj = (JSONObject) (entryArr.get(i));
                    com.huawei.hms.framework.network.grs.local.model.d entryItem =
                        new com.huawei.hms.framework.network.grs.local.model.d();
                    key = StringDecoder._se_v1("").intern();
                    if (entryObj.has(detailValueKey)) {
                        key = detailValueKey;
                        entryItem.a(entryObj.getString(key));
                    } else if (entryObj.has(key)) {
                        entryItem.a(entryObj.getString(key));
                    } else {
                        key = StringDecoder._se_v1("").intern();
                        Logger.v(tag, key);

                        entryItem.a(StringDecoder._se_v1("").intern());
                    }

                    HashMap<String, String> values = new HashMap<String, String>(16);
                    JSONObject mapObj;
                    key = StringDecoder._se_v1("").intern();
                    mapObj = entryObj.getJSONObject(key);
                    Iterator<String> keyItems = mapObj.keys();
                    while (keyItems.hasNext()) {
                        String keyItem = keyItems.next();
                        values.put(keyItem, mapObj.getString(keyItem));
                    }
                    entryItem.a(values);
                    service.a(entryItem.b(), entryItem);
                }

                List<com.huawei.hms.framework.network.grs.local.model.b> subEntries = null;
                if (itemObj.has(primaryMapKey)) {
                    JSONObject subObj = itemObj.getJSONObject(primaryMapKey);
                    subEntries = a(null, subObj);
                } else if (itemObj.has(fallbackMapKey)) {
                    JSONObject subObj = itemObj.getJSONObject(fallbackMapKey);
                    subEntries = a(null, subObj);
                } else {
                    key = StringDecoder._se_v1("").intern();
                    Logger.v(tag, key);
                }
                service.a(subEntries);
                if (a == null) {
                    a = new com.huawei.hms.framework.network.grs.local.model.a();
                }
                a.a(name, service);
            }
        } catch (JSONException exp) {
            Logger.w(tag, StringDecoder._se_v1("").intern(), exp);
            return -1;
        }
        return 0;
    }
}
