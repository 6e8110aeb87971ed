package com.huawei.hms.framework.network.grs.b;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsApp;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads and parses the app's GRS configuration.
 */
public class d extends a {
    public d(Context context, boolean isSpecialSdk) {
        e = isSpecialSdk;
        String appConfigName = GrsApp.getInstance().getAppConfigName();
        Logger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + appConfigName);
        if (a(
            TextUtils.isEmpty(appConfigName) ? StringDecoder._se_v1("").intern()
                : appConfigName, context,
            true) == 0) {
            d = true;
        }
    }

    @Override
    public int a(String jsonStr) {
        String optionalListKey = StringDecoder._se_v1("").intern();
        a = new com.huawei.hms.framework.network.grs.local.model.a();
        JSONObject configSet;
        try {
            configSet = new JSONObject(jsonStr);
        } catch (JSONException e) {
            Logger.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
            return -1;
        }

        // only the first element of the array holds the configuration
        JSONObject firstEntry;
        try {
            firstEntry = configSet.getJSONArray(StringDecoder._se_v1("").intern()).getJSONObject(0);
        } catch (JSONException e) {
            Logger.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
            return -1;
        }

        try {
            String value = firstEntry.getString(StringDecoder._se_v1("").intern());
            a.b(value);
        } catch (JSONException e) {
            Logger.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
            return -1;
        }

        // this list is mandatory, the optional one is parsed only if present
        try {
            JSONArray requiredList = firstEntry.getJSONArray(StringDecoder._se_v1("").intern());
            if (requiredList == null || requiredList.length() == 0) {
                return -1;
            }

            if (firstEntry.has(optionalListKey)) {
                JSONArray optionalList = firstEntry.getJSONArray(optionalListKey);
                b(optionalList);
            }
            return 0;
        } catch (JSONException e) {
            Logger.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
        }

        return -1;
    }

    @Override
    public int b(String jsonStr) {
        String itemsKey = StringDecoder._se_v1("").intern();
        String groupsKey = StringDecoder._se_v1("").intern();
        String tag = StringDecoder._se_v1("").intern();

        b = new ArrayList<>(16);

        JSONArray jsonArrGroup;
        try {
            JSONObject configSet = new JSONObject(jsonStr);
            String altGroupsKey = StringDecoder._se_v1("").intern();
            if (configSet.has(groupsKey)) {
                jsonArrGroup = configSet.getJSONArray(groupsKey);
            } else if (configSet.has(altGroupsKey)) {
                groupsKey = altGroupsKey;
                jsonArrGroup = configSet.getJSONArray(groupsKey);
            } else {
                Logger.e(tag, StringDecoder._se_v1("").intern());
                jsonArrGroup = null;
            }
            if (jsonArrGroup == null) {
                return -1;
            }
            if (jsonArrGroup.length() == 0) {
                return 0;
            }

            for (int i = 0; i < jsonArrGroup.length(); i++) {
                JSONObject groupObject = jsonArrGroup.getJSONObject(i);
                com.huawei.hms.framework.network.grs.local.model.b entry =
                    new com.huawei.hms.framework.network.grs.local.model.b();
                entry.b(groupObject.getString(StringDecoder._se_v1("").intern()));
                entry.c(groupObject.getString(StringDecoder._se_v1("").intern()));
                entry.a(groupObject.getString(StringDecoder._se_v1("").intern()));
                boolean hasItems = groupObject.has(itemsKey);
                // the group's list is read from the first key present, if any
                String listKey = StringDecoder._se_v1("").intern();
                JSONArray itemsArray;
                if (hasItems) {
                    listKey = itemsKey;
                    itemsArray = groupObject.getJSONArray(listKey);
                } else if (groupObject.has(listKey)) {
                    itemsArray = groupObject.getJSONArray(listKey);
                } else {
                    Logger.w(tag, StringDecoder._se_v1("").intern());
                    itemsArray = null;
                }
                Set<String> valueSet = new HashSet<>(16);

                if (itemsArray == null || itemsArray.length() == 0) {
                    return -1;
                }
                // collect the group's entries
                for (int j = 0; j < itemsArray.length(); j++) {
                    final String item = (String) itemsArray.get(j);
                    valueSet.add(item);
                }
                entry.a(valueSet);
                b.add(entry);
            }
            return 0;
        } catch (JSONException e) {
            Logger.w(tag, StringDecoder._se_v1("").intern(), e);
        }

        return -1;

    }

    @Override
    public int e(String srvArr) {
        return d(srvArr);
    }

}
