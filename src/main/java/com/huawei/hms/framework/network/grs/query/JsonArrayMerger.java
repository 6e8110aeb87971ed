package com.huawei.hms.framework.network.grs.query;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Merges the string arrays held by two JSON objects.
 */
public class JsonArrayMerger {
    /**
     * Merge the arrays of two JSON strings
     *
     * @param str1 First JSON String
     * @param str2 Second JSON String
     * @return str1 if both are equal, otherwise a JSON string holding the union of both arrays, or "" if that is empty
     * @throws JSONException
     */
    public static String merge(String str1, String str2) throws JSONException {
        if (!str1.equals(str2)) {
            return mergeArrays(str1, str2);
        }
        return str1;
    }

    private static String mergeArrays(String str1, String str2) throws JSONException {
        final Set<String> items = new HashSet<String>();
        String arrayKey = StringDecoder._se_v1("").intern();
        if (!TextUtils.isEmpty(str1)) {
            JSONArray array1 = new JSONObject(str1).getJSONArray(arrayKey);
            for (int i = 0; i < array1.length(); i++) {
                items.add(array1.getString(i));
            }
        }
        if (!TextUtils.isEmpty(str2)) {
            JSONArray array2 = new JSONObject(str2).getJSONArray(arrayKey);
            for (int i = 0; i < array2.length(); i++) {
                items.add(array2.getString(i));
            }
        }
        if (items.isEmpty()) {
            return "";
        }
        JSONObject json = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        for (String item : items) {
            jsonArray.put(item);
        }
        json.put(arrayKey, jsonArray);
        return json.toString();
    }
}
