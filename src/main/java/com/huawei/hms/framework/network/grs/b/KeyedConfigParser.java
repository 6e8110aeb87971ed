/*
 * Parses a local JSON routing configuration into fields inherited from LocalConfigParser: a header
 * with an app name and cache-control value, a list of country groups, and per-service entries with
 * URL maps and optional nested country groups. The three overriding parse methods write into the
 * shared fields localConfig, countryGroups and serviceNames, and each returns 0 on success or -1
 * on failure. parseFallbackFormat uses parseCountryGroupObject for each service's nested groups.
 * The fullParse flag, fixed in the constructor, decides whether service bodies are read at all.
 */
package com.huawei.hms.framework.network.grs.b;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.local.model.GrsLocalConfig;
import com.huawei.hms.framework.network.grs.local.model.GrsLocalEntry;
import com.huawei.hms.framework.network.grs.local.model.ServiceDetail;
import com.huawei.hms.framework.network.grs.local.model.ServiceEntry;
import com.huawei.hms.framework.network.grs.parser.LocalConfigParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KeyedConfigParser extends LocalConfigParser {

    public KeyedConfigParser(Context context, boolean isCountryGroup) {
        // fullParse is assigned before load runs, because parseFallbackFormat reads it.
        this.fullParse = isCountryGroup;
        // loaded is set to true only when load returns 0; any other result leaves it at its
        // previous value.
        if (load(StringDecoder._se_v1("").intern(), context, false)
            == 0) {
            loaded = true;
        }
    }

    @Override
    public int parseLocalFormat(String json) {
        // A fresh GrsLocalConfig replaces any earlier one, so header data from a previous parse is
        // discarded even if this parse fails.
        localConfig = new GrsLocalConfig();
        JSONObject rootObj;
        JSONObject sectionObj;
        try {
            rootObj = new JSONObject(json);
            String sectionKey = StringDecoder._se_v1("").intern();
            // getJSONObject, getString, getLong and getJSONArray throw JSONException when their
            // key is absent, which the catch below turns into -1.
            sectionObj = rootObj.getJSONObject(sectionKey);
            String key = StringDecoder._se_v1("").intern();
            String textValue = sectionObj.getString(key);

            key = StringDecoder._se_v1("").intern();
            long numberValue = sectionObj.getLong(key);

            key = StringDecoder._se_v1("").intern();
            JSONArray entries = sectionObj.getJSONArray(key);

            // The setters run only after all three reads succeed, so a missing key leaves the new
            // localConfig without an app name or cache-control value.
            localConfig.setAppName(textValue);
            localConfig.setCacheControl(numberValue);

            // The entries array is only checked for being non-empty, not parsed; an empty array
            // returns -1 even though the header values are already stored.
            if (null == entries || entries.length() == 0) {
                return -1;
            }
            return 0;
        } catch (JSONException exp) {
            Logger.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), exp);
        }
        return -1;
    }

    public List<GrsLocalEntry> parseCountryGroupObject(JSONArray array,
        JSONObject itemsObj) {
        String primaryKey = StringDecoder._se_v1("").intern();
        String tag = StringDecoder._se_v1("").intern();
        List<GrsLocalEntry> itemEntryList =
            new ArrayList<GrsLocalEntry>(16);
        // A null or empty items object yields an empty list rather than an error.
        if (itemsObj == null || itemsObj.length() == 0) {
            return itemEntryList;
        }
        String name;
        try {
            Iterator<String> itemNames = itemsObj.keys();

            while (itemNames.hasNext()) {
                name = itemNames.next();
                GrsLocalEntry itemEntry =
                    new GrsLocalEntry();
                itemEntry.setId(name);

                JSONObject itemObj = itemsObj.getJSONObject(name);
                String key = StringDecoder._se_v1("").intern();
                itemEntry.setName(itemObj.getString(key));

                key = StringDecoder._se_v1("").intern();
                itemEntry.setDescription(itemObj.getString(key));

                // the primary key wins over the fallback key
                JSONArray valuesArr = null;
                String arrayKey = StringDecoder._se_v1("").intern();
                // The primary key wins over the key declared above; if neither key is present, a
                // warning is logged and valuesArr stays null, which aborts the parse below.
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
                // A single item without values discards every item collected so far and returns a
                // new empty list, so callers see either all items or none.
                if (null == valuesArr || valuesArr.length() == 0) {
                    return new ArrayList<GrsLocalEntry>();
                } else {
                    for (int i = 0; i < valuesArr.length(); i++) {
                        // Values go into a set, so duplicates collapse: an array of "A", "A", "B"
                        // gives a two-element set.
                        values.add((String)valuesArr.get(i));
                    }
                }
                itemEntry.setCountries(values);
                itemEntryList.add(itemEntry);
            }
            return itemEntryList;
        } catch (JSONException exp) {
            // A JSONException, such as a missing name or description, also yields an empty list,
            // not null.
            name = StringDecoder._se_v1("").intern();
            Logger.w(tag, name, exp);
        }
        return new ArrayList<GrsLocalEntry>();
    }

    @Override
    public int parseCountryFormat(String json) {
        String primaryArrayKey = StringDecoder._se_v1("").intern();
        String groupKey = StringDecoder._se_v1("").intern();
        String tag = StringDecoder._se_v1("").intern();
        // countryGroups is reset on every call, so groups from an earlier parse are dropped.
        countryGroups = new ArrayList<GrsLocalEntry>(16);
        try {
            JSONObject rootObj = new JSONObject(json);
            JSONObject groupItems;
            // Two root keys are tried in order; if neither exists, an error is logged and the
            // method returns -1.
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
                GrsLocalEntry groupItem =
                    new GrsLocalEntry();
                groupItem.setId(name);

                JSONObject groupItemObj = groupItems.getJSONObject(name);
                String item = StringDecoder._se_v1("").intern();
                groupItem.setName(groupItemObj.getString(item));

                item = StringDecoder._se_v1("").intern();
                groupItem.setDescription(groupItemObj.getString(item));

                String arrayKey = StringDecoder._se_v1("").intern();
                JSONArray valuesArr = null;
                // The same primary-then-fallback key choice as in parseCountryGroupObject decides
                // where the values array comes from.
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
                    // Unlike parseCountryGroupObject, a group without values returns -1 but keeps
                    // the groups already added to countryGroups.
                    return -1;
                } else {
                    for (int i = 0; i < valuesArr.length(); i++) {
                        values.add((String)valuesArr.get(i));
                    }
                }
                groupItem.setCountries(values);
                countryGroups.add(groupItem);
            }
            return 0;
        } catch (JSONException exp) {
            String item = StringDecoder._se_v1("").intern();
            Logger.w(tag, item, exp);
            return -1;
        }
    }

    @Override
    public int parseFallbackFormat(String json) {
        String detailValueKey = StringDecoder._se_v1("").intern();
        String fallbackMapKey = StringDecoder._se_v1("").intern();
        String primaryMapKey = StringDecoder._se_v1("").intern();
        String tag = StringDecoder._se_v1("").intern();

        JSONObject rootObj;
        // The document is parsed in its own try, so malformed JSON is logged separately from a
        // structural error inside it.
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
                ServiceEntry service =
                    new ServiceEntry();
                service.setName(name);

                // each name is handled only once
                if (serviceNames.contains(name)) {
                    continue;
                } else {
                    serviceNames.add(name);
                }

                JSONObject itemObj;
                // When fullParse is false, each name is still recorded in serviceNames, but no
                // service is added to localConfig.
                if (fullParse) {
                    itemObj = sectionObj.getJSONObject(name);
                } else {
                    continue;
                }

                key = StringDecoder._se_v1("").intern();
                service.setRouteBy(itemObj.getString(key));

                key = StringDecoder._se_v1("").intern();
                JSONArray entryArr = itemObj.getJSONArray(key);

                for (int i = 0; i < entryArr.length(); i++) {
                    JSONObject entryObj = (JSONObject) (entryArr.get(i));
                    ServiceDetail entryItem =
                        new ServiceDetail();
                    key = StringDecoder._se_v1("").intern();
                    // The group id comes from detailValueKey if present, otherwise from the key
                    // just decoded; when neither exists, a verbose log is written and a default id
                    // is used.
                    if (entryObj.has(detailValueKey)) {
                        key = detailValueKey;
                        entryItem.setGroupId(entryObj.getString(key));
                    } else if (entryObj.has(key)) {
                        entryItem.setGroupId(entryObj.getString(key));
                    } else {
                        key = StringDecoder._se_v1("").intern();
                        Logger.v(tag, key);

                        entryItem.setGroupId(StringDecoder._se_v1("").intern());
                    }

                    HashMap<String, String> values = new HashMap<String, String>(16);
                    JSONObject mapObj;
                    key = StringDecoder._se_v1("").intern();
                    // Every entry must carry this URL map object; a missing one throws and makes
                    // the whole method return -1.
                    mapObj = entryObj.getJSONObject(key);
                    Iterator<String> keyItems = mapObj.keys();
                    while (keyItems.hasNext()) {
                        String keyItem = keyItems.next();
                        values.put(keyItem, mapObj.getString(keyItem));
                    }
                    entryItem.setUrls(values);
                    // Details are registered under their group id, so the id chosen above decides
                    // where each URL map is stored.
                    service.addDetail(entryItem.getGroupId(), entryItem);
                }

                List<GrsLocalEntry> subEntries = null;
                // Nested country groups are read from the primary map key, otherwise from the
                // fallback key; when neither exists, the service gets null country groups.
                if (itemObj.has(primaryMapKey)) {
                    JSONObject subObj = itemObj.getJSONObject(primaryMapKey);
                    // Here a nested item without values makes subEntries an empty list instead of
                    // failing the method.
                    subEntries = parseCountryGroupObject(null, subObj);
                } else if (itemObj.has(fallbackMapKey)) {
                    JSONObject subObj = itemObj.getJSONObject(fallbackMapKey);
                    subEntries = parseCountryGroupObject(null, subObj);
                } else {
                    key = StringDecoder._se_v1("").intern();
                    Logger.v(tag, key);
                }
                service.setCountryGroups(subEntries);
                // localConfig is created lazily so that services can be added even if
                // parseLocalFormat has not run or has failed.
                if (localConfig == null) {
                    localConfig = new GrsLocalConfig();
                }
                localConfig.addService(name, service);
            }
        } catch (JSONException exp) {
            // A failure partway through returns -1, but services already added to localConfig and
            // names already in serviceNames stay in place.
            Logger.w(tag, StringDecoder._se_v1("").intern(), exp);
            return -1;
        }
        return 0;
    }
}
