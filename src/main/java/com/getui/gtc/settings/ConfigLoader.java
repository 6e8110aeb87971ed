/*
 * Loads configuration entries from a remote response into DimManager. The singleton's constructor
 * calls RemoteFetcher.fetchWithFallback, applies the map it returns at once, and applies again any
 * payload delivered to the success callback. loadConfig reads up to five payload entries. Three
 * are lists whose elements are either a bare number or a key/number pair, and two are single
 * values copied as they are. parseKeys turns a pair's key token into zero or more storage keys
 * through a fixed lookup table, and each payload entry is handled in its own try block so one
 * malformed entry does not stop the others.
 */
package com.getui.gtc.settings;

import apkmanager.stringen.v1.Hc16f83c0;

import com.getui.gtc.dim.DimManager;
import com.getui.gtc.http.ManifestCallback;
import com.getui.gtc.http.RemoteFetcher;
import com.getui.gtc.log.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Cannot be subclassed, and its only constructor is private, so the single instance is the one
 * held by InstanceHolder.
 */
public final class ConfigLoader {

    /**
     * loadConfig can run twice here: once now with the map returned by fetchWithFallback, and
     * again later with the callback's payload. If either map is null or empty, that run returns
     * without writing anything.
     */
    private ConfigLoader() {
        loadConfig(RemoteFetcher.fetchWithFallback(new ManifestCallback() {
            @Override
            public void onSuccess(Map<String, String> header, Map<String, String> payload) {
                loadConfig(payload);
            }
            @Override
            public void onFailure(Exception exception) {
            }
        }));
    }

    /**
     * 静态内部类 需要用的时候才会去创建 单例模式
     */
    public static final class InstanceHolder {
        /**
         * The JVM initialises this holder class once, on first access to it, so the constructor
         * and its remote fetch run at most once per class loader, and only when getInstance is
         * first called.
         */
        private static final ConfigLoader instance = new ConfigLoader();

        /**
         * 获取ConfigLoader单例对象
         * @return ConfigLoader
         */
        public static ConfigLoader getInstance() {
            return instance;
        }
    }

    /**
     * Maps one key token to the storage keys it stands for. It first finds the token's index (0 to
     * 24, or -1 for no match), then expands that index into one to three keys. A null token throws
     * NullPointerException at hashCode, which loadConfig's surrounding try block catches.
     */
    private static List<String> parseKeys(String key) {
        List<String> list = new ArrayList<String>();
        int index = -1;
        // The hash code only narrows the choice to one candidate. The equals check inside each
        // case is still needed because different strings can share a hash code.
        switch (key.hashCode()) {
            case -2067590209:
                if (key.equals(Hc16f83c0._se_v1("").intern())) {
                    index = 0;
                }
                break;
            case -1969347631:
                if (key.equals(Hc16f83c0._se_v1("").intern())) {
                    index = 1;
                }
                break;
            case -1340280539:
                if (key.equals(Hc16f83c0._se_v1("").intern())) {
                    index = 2;
                }
                break;
            case -57967328:
                if (key.equals(Hc16f83c0._se_v1("").intern())) {
                    index = 3;
                }
                break;
            case 3367:
                if (key.equals(Hc16f83c0._se_v1("").intern())) {
                    index = 4;
                }
                break;
            case 107855:
                if (key.equals(Hc16f83c0._se_v1("").intern())) {
                    index = 5;
                }
                break;
            case 113104:
                if (key.equals(Hc16f83c0._se_v1("").intern())) {
                    index = 6;
                }
                break;
            case 114381:
                if (key.equals(Hc16f83c0._se_v1("").intern())) {
                    index = 7;
                }
                break;
            case 3049826:
                if (key.equals(Hc16f83c0._se_v1("").intern())) {
                    index = 8;
                }
                break;
            case 3236040:
                if (key.equals(Hc16f83c0._se_v1("").intern())) {
                    index = 9;
                }
                break;
            case 3236474:
                if (key.equals(Hc16f83c0._se_v1("").intern())) {
                    index = 10;
                }
                break;
            case 3403373:
                if (key.equals(Hc16f83c0._se_v1("").intern())) {
                    index = 11;
                }
                break;
            case 34872228:
                if (key.equals(Hc16f83c0._se_v1("").intern())) {
                    index = 12;
                }
                break;
            case 93997959:
                if (key.equals(Hc16f83c0._se_v1("").intern())) {
                    index = 13;
                }
                break;
            case 100017508:
                if (key.equals(Hc16f83c0._se_v1("").intern())) {
                    index = 14;
                }
                break;
            case 104069929:
                if (key.equals(Hc16f83c0._se_v1("").intern())) {
                    index = 15;
                }
                break;
            case 312410100:
                if (key.equals(Hc16f83c0._se_v1("").intern())) {
                    index = 16;
                }
                break;
            case 343836312:
                if (key.equals(Hc16f83c0._se_v1("").intern())) {
                    index = 17;
                }
                break;
            case 440309782:
                if (key.equals(Hc16f83c0._se_v1("").intern())) {
                    index = 18;
                }
                break;
            case 554360568:
                if (key.equals(Hc16f83c0._se_v1("").intern())) {
                    index = 19;
                }
                break;
            case 722989291:
                if (key.equals(Hc16f83c0._se_v1("").intern())) {
                    index = 20;
                }
                break;
            case 786283638:
                if (key.equals(Hc16f83c0._se_v1("").intern())) {
                    index = 21;
                }
                break;
            case 1400869784:
                if (key.equals(Hc16f83c0._se_v1("").intern())) {
                    index = 22;
                }
                break;
            case 1843485230:
                if (key.equals(Hc16f83c0._se_v1("").intern())) {
                    index = 23;
                }
                break;
            case 2143468284:
                if (key.equals(Hc16f83c0._se_v1("").intern())) {
                    index = 24;
                }
                break;
            // Tokens whose hash matches no case keep index -1 and fall to the default branch
            // below.
            default:
                break;
        }

        String mapped;
        // Indexes 4, 5 and 8 add one extra key before the mapped one, so they yield two keys.
        // Indexes 9, 10 and 14 add two extras, yielding three. Every other index yields just the
        // mapped key.
        switch (index) {
            case 0:
                mapped = Hc16f83c0._se_v1("").intern();
                break;
            case 1:
                mapped = Hc16f83c0._se_v1("").intern();
                break;
            case 2:
                mapped = Hc16f83c0._se_v1("").intern();
                break;
            case 3:
                mapped = Hc16f83c0._se_v1("").intern();
                break;
            case 4:
                list.add(Hc16f83c0._se_v1("").intern());
                mapped = Hc16f83c0._se_v1("").intern();
                break;
            case 5:
                list.add(Hc16f83c0._se_v1("").intern());
                mapped = Hc16f83c0._se_v1("").intern();
                break;
            case 6:
                mapped = Hc16f83c0._se_v1("").intern();
                break;
            case 7:
                mapped = Hc16f83c0._se_v1("").intern();
                break;
            case 8:
                list.add(Hc16f83c0._se_v1("").intern());
                mapped = Hc16f83c0._se_v1("").intern();
                break;
            case 9:
                list.add(Hc16f83c0._se_v1("").intern());
                list.add(Hc16f83c0._se_v1("").intern());
                mapped = Hc16f83c0._se_v1("").intern();
                break;
            case 10:
                list.add(Hc16f83c0._se_v1("").intern());
                list.add(Hc16f83c0._se_v1("").intern());
                mapped = Hc16f83c0._se_v1("").intern();
                break;
            case 11:
                mapped = Hc16f83c0._se_v1("").intern();
                break;
            case 12:
                mapped = Hc16f83c0._se_v1("").intern();
                break;
            case 13:
                mapped = Hc16f83c0._se_v1("").intern();
                break;
            case 14:
                list.add(Hc16f83c0._se_v1("").intern());
                list.add(Hc16f83c0._se_v1("").intern());
                mapped = Hc16f83c0._se_v1("").intern();
                break;
            case 15:
                mapped = Hc16f83c0._se_v1("").intern();
                break;
            case 16:
                mapped = Hc16f83c0._se_v1("").intern();
                break;
            case 17:
                mapped = Hc16f83c0._se_v1("").intern();
                break;
            case 18:
                mapped = Hc16f83c0._se_v1("").intern();
                break;
            case 19:
                mapped = Hc16f83c0._se_v1("").intern();
                break;
            case 20:
                mapped = Hc16f83c0._se_v1("").intern();
                break;
            case 21:
                mapped = Hc16f83c0._se_v1("").intern();
                break;
            case 22:
                mapped = Hc16f83c0._se_v1("").intern();
                break;
            case 23:
                mapped = Hc16f83c0._se_v1("").intern();
                break;
            case 24:
                mapped = Hc16f83c0._se_v1("").intern();
                break;
            default:
                //未匹配的键返回空列表
                return list;
        }

        // The mapped key always comes last in the list, after any extras. For example, index 9
        // returns [extra1, extra2, mapped].
        list.add(mapped);
        return list;
    }

    /**
     * Public and static, so it can be called without the singleton. The key names and separators
     * are resolved afresh on every call, before the null/empty check.
     */
    public static void loadConfig(Map<String, String> payload) {
        String keyTimeout = Hc16f83c0._se_v1("").intern();
        String keyDevice = Hc16f83c0._se_v1("").intern();
        String keyHost = Hc16f83c0._se_v1("").intern();
        String keyPort = Hc16f83c0._se_v1("").intern();
        String keyLimit = Hc16f83c0._se_v1("").intern();
        String keyRetry = Hc16f83c0._se_v1("").intern();
        String keyList = Hc16f83c0._se_v1("").intern();

        // Both separators are passed to String.split, which treats them as regular expressions and
        // drops trailing empty pieces.
        String sepListElem = Hc16f83c0._se_v1("").intern();
        String sepTransElem = Hc16f83c0._se_v1("").intern();
        if (payload == null || payload.size() <= 0) {
            return;
        }

        // Parses the first list entry. A pair such as token/30 writes "30000" under every key
        // parseKeys returns for the token. A bare element such as 30 writes "30000" with the same
        // id as both arguments.
        try {
            if (payload.containsKey(keyList)) {
                String targetString = payload.get(keyList);
                String[] arrTargets = targetString.split(sepListElem);
                for (String trag : arrTargets) {
                    if (trag.contains(sepTransElem)) {
                        String idAndTime = trag;
                        // Only the first two parts of a pair are used. A pair with nothing after
                        // the separator throws ArrayIndexOutOfBoundsException, which ends this
                        // entry's loop.
                        String[] idAndTimes = idAndTime.split(sepTransElem);
                        String id = Hc16f83c0._se_v1("").intern();
                        List<String> keys = parseKeys(idAndTimes[0]);
                        // A non-numeric part throws NumberFormatException. Elements already
                        // processed stay written, but the rest of this entry is skipped.
                        long time = Long.parseLong(idAndTimes[1]);

                        for (String key: keys) {
                            // The multiplication by 1000 is not overflow-checked, so very large
                            // inputs wrap around silently.
                            DimManager.getInstance().set(id, key, String.valueOf(time * 1000L));
                        }
                    } else {
                        long time = Long.parseLong(trag);
                        String id = Hc16f83c0._se_v1("").intern();
                        DimManager.getInstance().set(id, id, String.valueOf(time * 1000L));
                    }
                }
            }
        } catch (final Throwable e) {
            // Logging and then carrying on lets the next entry be processed even if this one
            // failed part-way through.
            LogUtil.warn(e);
        }

        // Same parsing as the first list entry, including the scaling by 1000, applied to the
        // entry read under keyRetry.
        try {
            if (payload.containsKey(keyRetry)) {
                String targetString = payload.get(keyRetry);
                String[] arrTargets = targetString.split(sepListElem);
                for (String trag : arrTargets) {
                    if (trag.contains(sepTransElem)) {
                        String idAndCount = trag;
                        String[] idAndCounts = idAndCount.split(sepTransElem);
                        String id = Hc16f83c0._se_v1("").intern();
                        List<String> keys = parseKeys(idAndCounts[0]);
                        long count = Long.parseLong(idAndCounts[1]);

                        for (String key: keys) {
                            DimManager.getInstance().set(id, key, String.valueOf(count * 1000L));
                        }
                    } else {
                        // A bare element is scaled and stored with the id as both arguments, just
                        // like a bare element in the first entry.
                        long count = Long.parseLong(trag);
                        String id = Hc16f83c0._se_v1("").intern();
                        DimManager.getInstance().set(id, id, String.valueOf(count * 1000L));
                    }
                }
            }
        } catch (final Throwable e) {
            LogUtil.warn(e);
        }

        // Same shape as the other list entries, but the values are parsed with Integer.parseInt
        // and not scaled. "5" is stored as "5", and a value outside the int range throws, ending
        // this entry.
        try {
            if (payload.containsKey(keyLimit)) {
                String targetString = payload.get(keyLimit);
                String[] arrTargets = targetString.split(sepListElem);
                for (String trag : arrTargets) {
                    if (trag.contains(sepTransElem)) {
                        String idAndHlimit = trag;
                        String[] idAndHlimits = idAndHlimit.split(sepTransElem);
                        String id = Hc16f83c0._se_v1("").intern();
                        List<String> keys = parseKeys(idAndHlimits[0]);
                        int hlimit = Integer.parseInt(idAndHlimits[1]);

                        for (String key: keys) {
                            DimManager.getInstance().set(id, key, String.valueOf(hlimit));
                        }
                    } else {
                        // A bare element here uses the fixed id as both arguments and stores the
                        // parsed int unchanged.
                        int hlimit = Integer.parseInt(trag);
                        String id = Hc16f83c0._se_v1("").intern();
                        DimManager.getInstance().set(id, id, String.valueOf(hlimit));
                    }
                }
            }
        } catch (final Throwable e) {
            LogUtil.warn(e);
        }

        // The value read under keyPort is stored unparsed, with keyDevice as both arguments.
        try {
            if (payload.containsKey(keyPort)) {
                String port = payload.get(keyPort);
                DimManager.getInstance().set(keyDevice, keyDevice, port);
            }
        } catch (final Throwable e) {
            LogUtil.warn(e);
        }

        // The value read under keyHost is stored unparsed, with keyTimeout as both arguments, and
        // it is the last write of the run.
        try {
            if (payload.containsKey(keyHost)) {
                String host = payload.get(keyHost);
                DimManager.getInstance().set(keyTimeout, keyTimeout, host);
            }
        } catch (final Throwable e) {
            LogUtil.warn(e);
        }
    }
}
