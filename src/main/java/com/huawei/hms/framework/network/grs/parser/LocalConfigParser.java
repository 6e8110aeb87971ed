/*
 * Loads routing configuration for named services from JSON asset files and answers URL lookups
 * from it. load first parses one named config file through parseConfig, which chains the
 * subclass's format parsers. It then scans the asset root for files matching a name pattern and
 * passes each one to parseCountryGroupFile, which may read country groups before it reads a
 * services array. Parsed services go into localConfig keyed by name, country groups go into
 * countryGroups, and updateCountries folds those groups into countryGroupMap. getServiceUrls
 * resolves a country for a service, maps that country to a group id and returns the group's URL
 * map; it returns null while loaded is false.
 */
package com.huawei.hms.framework.network.grs.parser;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.callback.GrsCallback;
import com.huawei.hms.framework.network.grs.local.model.GrsLocalConfig;
import com.huawei.hms.framework.network.grs.local.model.GrsLocalEntry;
import com.huawei.hms.framework.network.grs.local.model.ServiceDetail;
import com.huawei.hms.framework.network.grs.local.model.ServiceEntry;
import com.huawei.hms.framework.network.grs.d.AssetReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class LocalConfigParser {
    /**
     * Created lazily by parseServices for the first service parsed with fullParse set; while it is
     * null, getServiceUrls returns null.
     */
    public GrsLocalConfig localConfig;
    /**
     * Groups read from a country-group file. parseCountryGroupFile reads groups only while this is
     * null or empty, and updateCountries sets it back to null after copying it into
     * countryGroupMap.
     */
    public List<GrsLocalEntry> countryGroups;
    /**
     * Country code to group id, filled by updateCountries; getServiceUrls uses it when a service
     * has no groups of its own.
     */
    public Map<String, String> countryGroupMap = new ConcurrentHashMap<>(16);
    /**
     * Gate for getServiceUrls: while false, every lookup returns null.
     */
    public boolean loaded = false;
    /**
     * When false, parsing only records service names and skips routes, details, groups and
     * localConfig.
     */
    public boolean fullParse = false;
    /**
     * Names of every service seen so far; also used to skip a service whose name was already
     * parsed.
     */
    public Set<String> serviceNames = new HashSet<>(16);

    /**
     * Returns 0 when at least one matching asset parsed. Returns -1 when the asset root is empty,
     * when nothing matched or parsed, or when listing throws IOException.
     */
    private int loadCountryGroupFiles(Context context) {
        String tag = StringDecoder._se_v1("").intern();
        AssetManager assetManager = context.getAssets();
        int result = -1;
        try {
            // Only top-level asset names are checked against the pattern.
            String[] fileNames = assetManager.list("");
            if (fileNames == null || fileNames.length <= 0) {
                return result;
            }
            // every matching asset file is parsed, success of any one is enough
            for (String fileName : fileNames) {
                String fileNamePattern = StringDecoder._se_v1("").intern();
                // The && short-circuits, so a file whose name does not match is never read.
                if (Pattern.matches(fileNamePattern, fileName)
                        && parseCountryGroupFile(AssetReader.readAssetFile(fileName, context)) == 0) {
                    String message = StringDecoder._se_v1("").intern();
                    Logger.i(tag, message);
                    result = 0;
                }
            }
        } catch (IOException e) {
            Logger.w(tag, StringDecoder._se_v1("").intern());
        }
        return result;
    }

    /**
     * Maps parseConfig's status to 0 or -1; any nonzero parse status, whatever its value, becomes
     * -1.
     */
    private int loadConfigFile(String fileName, Context context) {
        int result;
        if (parseConfig(AssetReader.readAssetFile(fileName, context)) == 0) {
            Logger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            result = 0;
        } else {
            result = -1;
        }
        return result;
    }

    /**
     * Builds a fresh map for a service that has its own groups, so the shared countryGroupMap is
     * left untouched. It starts with one fixed entry, then maps the issue, registration and
     * service countries of baseInfo, and the resolved country, to the id of each group containing
     * them. Groups are walked in list order and later puts overwrite earlier ones: if country C is
     * in g1 and g2, C ends up mapped to g2.
     */
    private Map<String, String> buildCountryGroupMap(List<GrsLocalEntry> groups, GrsBaseInfo baseInfo,
            String country) {
        Map<String, String> groupMap = new ConcurrentHashMap<>(16);
        groupMap.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        for (GrsLocalEntry entry : groups) {
            if (entry.getCountries().contains(baseInfo.getIssueCountry())) {
                groupMap.put(baseInfo.getIssueCountry(), entry.getId());
            }
            if (entry.getCountries().contains(baseInfo.getRegCountry())) {
                groupMap.put(baseInfo.getRegCountry(), entry.getId());
            }
            if (entry.getCountries().contains(baseInfo.getSerCountry())) {
                groupMap.put(baseInfo.getSerCountry(), entry.getId());
            }
            if (entry.getCountries().contains(country)) {
                Logger.v(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                groupMap.put(country, entry.getId());
            }
        }
        return groupMap;
    }

    /**
     * Runs the format parsers as a chain and returns the first nonzero status: parseCountryFormat
     * (only with fullParse), then parseLocalFormat, then parseFallbackFormat. The result is 0 only
     * when every step that runs returns 0. For example, with fullParse false and parseLocalFormat
     * returning 0, the result is whatever parseFallbackFormat returns.
     */
    private int parseConfig(String content) {
        // Null or empty content fails before any parser runs.
        if (TextUtils.isEmpty(content)) {
            return -1;
        }
        if (fullParse) {
            int countryResult = parseCountryFormat(content);
            if (countryResult != 0) {
                return countryResult;
            }
        }
        int localResult = parseLocalFormat(content);
        if (localResult != 0) {
            return localResult;
        }
        return parseFallbackFormat(content);
    }

    /**
     * Returns -1 for empty content and the group parse's status if that parse fails; otherwise it
     * returns parseServiceConfig's status.
     */
    private int parseCountryGroupFile(String content) {
        if (TextUtils.isEmpty(content)) {
            return -1;
        }
        // country groups are only read while none are loaded yet
        if (fullParse) {
            List<GrsLocalEntry> groups = countryGroups;
            if (groups == null || groups.isEmpty()) {
                int groupResult = parseCountryGroupConfig(content);
                if (groupResult != 0) {
                    return groupResult;
                }
            }
        }
        // Services are parsed even without fullParse, though parseServices then only records their
        // names.
        return parseServiceConfig(content);
    }

    /**
     * Subclass hook in the parseConfig chain; 0 means success and lets the chain continue.
     */
    public abstract int parseLocalFormat(String content);

    /**
     * A failed config file aborts only when required is true; otherwise the country-group files
     * are still scanned. The scan's own status is ignored, so any call that gets past the first
     * check returns 0.
     */
    public int load(String fileName, Context context, boolean required) {
        if (loadConfigFile(fileName, context) != 0 && required) {
            return -1;
        }
        loadCountryGroupFiles(context);
        return 0;
    }

    public GrsLocalConfig getLocalConfig() {
        return localConfig;
    }

    /**
     * Returns null when the service's URL map is unavailable, and also when that map has no entry
     * for key.
     */
    public String getUrl(Context context, GrsCallback callback, GrsBaseInfo baseInfo, String serviceName,
            String key, boolean queryNetwork) {
        Map<String, String> urls = getServiceUrls(context, callback, baseInfo, serviceName, queryNetwork);
        if (urls == null) {
            Logger.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(),
                    new Object[] {serviceName});
            return null;
        }
        return urls.get(key);
    }

    /**
     * Turns each JSON group object into a GrsLocalEntry with an id, name, description and country
     * set. A null or empty array returns an empty list. Any JSONException, such as a missing
     * string field, discards all groups and also returns an empty list.
     */
    public List<GrsLocalEntry> parseCountryGroups(JSONArray groupsArray) {
        String countriesKey = StringDecoder._se_v1("").intern();
        String tag = StringDecoder._se_v1("").intern();
        if (groupsArray == null || groupsArray.length() == 0) {
            return new ArrayList<>();
        }
        try {
            List<GrsLocalEntry> groups = new ArrayList<>(16);
            for (int i = 0; i < groupsArray.length(); i++) {
                JSONObject groupJson = groupsArray.getJSONObject(i);
                GrsLocalEntry group = new GrsLocalEntry();
                group.setId(groupJson.getString(StringDecoder._se_v1("").intern()));
                group.setName(groupJson.getString(StringDecoder._se_v1("").intern()));
                group.setDescription(groupJson.getString(StringDecoder._se_v1("").intern()));
                JSONArray countriesArray = null;
                // Countries come from the primary key, else from an alternative key; with neither,
                // a warning is logged and the array stays null.
                boolean hasCountries = groupJson.has(countriesKey);
                String altCountriesKey = StringDecoder._se_v1("").intern();
                if (hasCountries) {
                    countriesArray = groupJson.getJSONArray(countriesKey);
                } else if (groupJson.has(altCountriesKey)) {
                    countriesArray = groupJson.getJSONArray(altCountriesKey);
                } else {
                    Logger.w(tag, StringDecoder._se_v1("").intern());
                }
                // A set, so a country listed twice in one group is kept once.
                Set<String> countries = new HashSet<>(16);
                // A group with no countries makes the method return an empty list, dropping groups
                // already collected: if only the third of three groups lacks countries, no group
                // is returned.
                if (countriesArray == null || countriesArray.length() == 0) {
                    return new ArrayList<>();
                }
                for (int j = 0; j < countriesArray.length(); j++) {
                    countries.add((String) countriesArray.get(j));
                }
                group.setCountries(countries);
                groups.add(group);
            }
            return groups;
        } catch (JSONException e) {
            Logger.w(tag, StringDecoder._se_v1("").intern(), e);
            return new ArrayList<>();
        }
    }

    /**
     * Lookup path: require loaded and localConfig, then find the service by name. Next it resolves
     * a country from the service's routeBy rule and baseInfo, with queryNetwork passed through.
     * Finally it maps that country to a group id and returns the URLs of that group's detail. A
     * failure at any step returns null.
     */
    public Map<String, String> getServiceUrls(Context context, GrsCallback callback, GrsBaseInfo baseInfo,
            String serviceName, boolean queryNetwork) {
        if (!loaded) {
            return null;
        }
        GrsLocalConfig config = localConfig;
        String tag = StringDecoder._se_v1("").intern();
        if (config == null) {
            Logger.w(tag, StringDecoder._se_v1("").intern());
            return null;
        }
        ServiceEntry serviceEntry = config.getService(serviceName);
        if (serviceEntry == null) {
            Logger.w(tag, StringDecoder._se_v1("").intern(), new Object[] {serviceName});
            return null;
        }
        String country = com.huawei.hms.framework.network.grs.b.CountryResolver.resolveCountry(context, callback, serviceEntry.getRouteBy(), baseInfo,
                queryNetwork);
        if (country == null) {
            Logger.w(tag, StringDecoder._se_v1("").intern(), new Object[] {serviceEntry.getRouteBy()});
            return null;
        }
        List<GrsLocalEntry> groups = serviceEntry.getCountryGroups();
        Map<String, String> groupMap;
        // Per-service groups take priority; the shared countryGroupMap is used only when the
        // service has none.
        if (groups != null && groups.size() != 0) {
            groupMap = buildCountryGroupMap(groups, baseInfo, country);
        } else {
            groupMap = countryGroupMap;
        }
        // Details are keyed by the group id that parseServices read for each detail.
        ServiceDetail detail = serviceEntry.getDetail(groupMap.get(country));
        if (detail == null) {
            return null;
        }
        return detail.getUrls();
    }

    /**
     * Adds one fixed entry to countryGroupMap, then maps the three countries of baseInfo to the
     * ids of the loaded groups that contain them. As in buildCountryGroupMap, a later group
     * overwrites an earlier one for the same country.
     */
    public void updateCountries(GrsBaseInfo baseInfo) {
        countryGroupMap.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        List<GrsLocalEntry> groups = countryGroups;
        if (groups != null && !groups.isEmpty()) {
            for (GrsLocalEntry entry : countryGroups) {
                if (entry.getCountries().contains(baseInfo.getIssueCountry())) {
                    countryGroupMap.put(baseInfo.getIssueCountry(), entry.getId());
                }
                if (entry.getCountries().contains(baseInfo.getRegCountry())) {
                    countryGroupMap.put(baseInfo.getRegCountry(), entry.getId());
                }
                if (entry.getCountries().contains(baseInfo.getSerCountry())) {
                    countryGroupMap.put(baseInfo.getSerCountry(), entry.getId());
                }
            }
            // Clearing countryGroups makes parseCountryGroupFile read group config again on the
            // next file it handles. A second updateCountries call then adds only the fixed entry.
            countryGroups = null;
        }
    }

    /**
     * First step of the parseConfig chain, called only when fullParse is set.
     */
    public abstract int parseCountryFormat(String content);

    public Set<String> getServiceNames() {
        return serviceNames;
    }

    /**
     * Adds each service object to localConfig. A JSONException from any element stops the loop and
     * propagates, and services added before it are kept.
     */
    public void parseServices(JSONArray servicesArray) throws JSONException {
        if (servicesArray == null || servicesArray.length() == 0) return;

        for (int i = 0; i < servicesArray.length(); ++i) {
            JSONObject serviceJson = servicesArray.getJSONObject(i);
            ServiceEntry entry = new ServiceEntry();

            String serviceName = serviceJson.getString(StringDecoder._se_v1("").intern());
            entry.setName(serviceName);

            // 防止服务重复添加
            if (serviceNames.contains(serviceName)) continue;
            // The name is recorded before the details are read, so a service whose details throw
            // stays in serviceNames without a localConfig entry. Later services with that name are
            // then skipped.
            serviceNames.add(serviceName);

            // Without fullParse only the name is kept.
            if (!fullParse) continue;

            entry.setRouteBy(serviceJson.getString(StringDecoder._se_v1("").intern()));

            // 设置 details
            JSONArray details = serviceJson.getJSONArray(StringDecoder._se_v1("").intern());
            String tag = StringDecoder._se_v1("").intern();
            for (int j = 0; j < details.length(); ++j) {
                JSONObject detailJson = (JSONObject) details.get(j);
                ServiceDetail detail = new ServiceDetail();

                String groupKey = StringDecoder._se_v1("").intern();
                String groupId;
                // The group id comes from the primary key, else from an alternative key, else from
                // a fixed default that is logged at verbose level.
                if (!detailJson.has(groupKey)) {
                    groupKey = StringDecoder._se_v1("").intern();
                    if (!detailJson.has(groupKey)) {
                        Logger.v(tag, StringDecoder._se_v1("").intern());
                        groupId = StringDecoder._se_v1("").intern();
                    } else {
                        groupId = detailJson.getString(groupKey);
                    }
                } else {
                    groupId = detailJson.getString(groupKey);
                }
                detail.setGroupId(groupId);

                JSONObject urlsJson = detailJson.getJSONObject(StringDecoder._se_v1("").intern());
                HashMap<String, String> urls = new HashMap<>(16);
                // Every key of the urls object is copied into a new map, which becomes the map
                // that getServiceUrls returns for this group.
                Iterator<String> it = urlsJson.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    urls.put(key, urlsJson.getString(key));
                }
                detail.setUrls(urls);
                entry.addDetail(detail.getGroupId(), detail);
            }

            // 设置 groups 信息
            List<GrsLocalEntry> groups = null;
            String groupsKey = StringDecoder._se_v1("").intern();
            // The groups lookup mirrors the detail case. With neither key the service keeps null
            // groups, so getServiceUrls falls back to countryGroupMap.
            if (!serviceJson.has(groupsKey)) {
                groupsKey = StringDecoder._se_v1("").intern();
                if (!serviceJson.has(groupsKey)) {
                    Logger.i(tag, StringDecoder._se_v1("").intern());
                } else {
                    groups = parseCountryGroups(serviceJson.getJSONArray(groupsKey));
                }
            } else {
                groups = parseCountryGroups(serviceJson.getJSONArray(groupsKey));
            }

            entry.setCountryGroups(groups);

            if (localConfig == null) {
                localConfig = new GrsLocalConfig();
            }

            localConfig.addService(serviceName, entry);
        }
    }

    /**
     * countryGroups is replaced by a new empty list before parsing, so a failure leaves it empty
     * rather than holding earlier groups. Returns 0 whenever a groups array is found, even if
     * parseCountryGroups yields nothing. That leaves countryGroups empty, so the next file is
     * tried for groups again.
     */
    public int parseCountryGroupConfig(String content) {
        String groupsKey = StringDecoder._se_v1("").intern();
        String tag = StringDecoder._se_v1("").intern();
        countryGroups = new ArrayList<>(16);
        try {
            JSONObject configJson = new JSONObject(content);
            JSONArray groupsArray = null;
            boolean hasGroups = configJson.has(groupsKey);
            String altGroupsKey = StringDecoder._se_v1("").intern();
            if (hasGroups) {
                groupsArray = configJson.getJSONArray(groupsKey);
            } else if (configJson.has(altGroupsKey)) {
                groupsArray = configJson.getJSONArray(altGroupsKey);
            } else {
                Logger.e(tag, StringDecoder._se_v1("").intern());
            }
            if (groupsArray == null) {
                return -1;
            }
            countryGroups.addAll(parseCountryGroups(groupsArray));
            return 0;
        } catch (JSONException e) {
            Logger.w(tag, StringDecoder._se_v1("").intern(), e);
        }
        return -1;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Two separate failures give -1: content that is not a JSON object, and a missing services
     * array or any JSONException thrown from parseServices.
     */
    public int parseServiceConfig(String content) {
        JSONObject configJson;
        try {
            configJson = new JSONObject(content);
        } catch (JSONException e) {
            Logger.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
            return -1;
        }
        String servicesKey = StringDecoder._se_v1("").intern();
        try {
            parseServices(configJson.getJSONArray(servicesKey));
            return 0;
        } catch (JSONException e) {
            Logger.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
        }
        return -1;
    }

    public abstract int parseFallbackFormat(String content);
}
