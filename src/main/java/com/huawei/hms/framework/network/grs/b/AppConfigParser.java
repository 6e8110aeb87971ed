/*
 * Builds a GRS configuration parser that loads a named config during construction and marks itself
 * loaded only when load returns 0; when the app gives no name, a built-in default name is used.
 * The three overridden hooks each turn a JSON string into state held by the base class:
 * parseLocalFormat fills localConfig with the app name and an optional service list,
 * parseCountryFormat rebuilds countryGroups from an array of group objects, and
 * parseFallbackFormat hands the text to parseServiceConfig. Each hook returns 0 on success and -1
 * on failure, and the first two log JSON errors instead of throwing them.
 */
package com.huawei.hms.framework.network.grs.b;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.local.model.GrsLocalConfig;
import com.huawei.hms.framework.network.grs.local.model.GrsLocalEntry;
import com.huawei.hms.framework.network.grs.parser.LocalConfigParser;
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
public class AppConfigParser extends LocalConfigParser {
    public AppConfigParser(Context context, boolean isSpecialSdk) {
        // Assigned before load is called, so the flag is already set for the whole load.
        fullParse = isSpecialSdk;
        String appConfigName = GrsApp.getInstance().getAppConfigName();
        Logger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + appConfigName);
        // A null or empty configured name falls back to a fixed default name; any result other
        // than 0 leaves loaded unchanged.
        if (load(
            TextUtils.isEmpty(appConfigName) ? StringDecoder._se_v1("").intern()
                : appConfigName, context,
            true) == 0) {
            loaded = true;
        }
    }

    @Override
    public int parseLocalFormat(String jsonStr) {
        String optionalListKey = StringDecoder._se_v1("").intern();
        // localConfig is replaced on every call, so a failed parse leaves a fresh, partly filled
        // object rather than the previous one.
        localConfig = new GrsLocalConfig();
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
            // Throws, and so returns -1, when the key is missing, the value is not an array, or
            // the array is empty.
            firstEntry = configSet.getJSONArray(StringDecoder._se_v1("").intern()).getJSONObject(0);
        } catch (JSONException e) {
            Logger.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
            return -1;
        }

        try {
            // A missing name makes getString throw, which fails the whole parse with -1.
            String value = firstEntry.getString(StringDecoder._se_v1("").intern());
            localConfig.setAppName(value);
        } catch (JSONException e) {
            Logger.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
            return -1;
        }

        // this list is mandatory, the optional one is parsed only if present
        try {
            // An empty required list returns -1 directly, while a missing one throws and also ends
            // in -1.
            JSONArray requiredList = firstEntry.getJSONArray(StringDecoder._se_v1("").intern());
            if (requiredList == null || requiredList.length() == 0) {
                return -1;
            }

            // The has check lets a config without the optional list still succeed with 0; an
            // optional list that is present but not an array throws and gives -1.
            if (firstEntry.has(optionalListKey)) {
                JSONArray optionalList = firstEntry.getJSONArray(optionalListKey);
                parseServices(optionalList);
            }
            return 0;
        } catch (JSONException e) {
            Logger.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
        }

        return -1;
    }

    @Override
    public int parseCountryFormat(String jsonStr) {
        String itemsKey = StringDecoder._se_v1("").intern();
        String groupsKey = StringDecoder._se_v1("").intern();
        String tag = StringDecoder._se_v1("").intern();

        // A new list with initial capacity 16 drops groups from any earlier call; if parsing fails
        // midway, groups added before the failure stay in the list.
        countryGroups = new ArrayList<>(16);

        JSONArray jsonArrGroup;
        try {
            JSONObject configSet = new JSONObject(jsonStr);
            String altGroupsKey = StringDecoder._se_v1("").intern();
            // The primary key is tried first and the alternate only when the primary is absent,
            // and groupsKey is switched to the key actually read; with neither key, an error is
            // logged and -1 returned.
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
            // An empty group array counts as success with no groups.
            if (jsonArrGroup.length() == 0) {
                return 0;
            }

            for (int i = 0; i < jsonArrGroup.length(); i++) {
                JSONObject groupObject = jsonArrGroup.getJSONObject(i);
                GrsLocalEntry entry =
                    new GrsLocalEntry();
                // All three fields are required; getString throws on a missing one and the whole
                // parse returns -1.
                entry.setId(groupObject.getString(StringDecoder._se_v1("").intern()));
                entry.setName(groupObject.getString(StringDecoder._se_v1("").intern()));
                entry.setDescription(groupObject.getString(StringDecoder._se_v1("").intern()));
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

                // A single group with a missing or empty list aborts the whole parse with -1, even
                // though earlier groups are already in countryGroups.
                if (itemsArray == null || itemsArray.length() == 0) {
                    return -1;
                }
                // collect the group's entries
                for (int j = 0; j < itemsArray.length(); j++) {
                    // Duplicates collapse in the set, so ["A", "A", "B"] gives a group with two
                    // entries.
                    final String item = (String) itemsArray.get(j);
                    valueSet.add(item);
                }
                entry.setCountries(valueSet);
                countryGroups.add(entry);
            }
            return 0;
        } catch (JSONException e) {
            Logger.w(tag, StringDecoder._se_v1("").intern(), e);
        }

        return -1;

    }

    @Override
    public int parseFallbackFormat(String srvArr) {
        // Parsing is left entirely to the base class, and its result is returned unchanged.
        return parseServiceConfig(srvArr);
    }

}
