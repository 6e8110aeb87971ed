/*
 * Maps a country keyword string to a concrete country code. resolveCountry returns null for empty
 * input and a fixed code for two specific inputs. Any other input goes to resolveRouteKeywords,
 * which splits it into tokens and checks each one against ROUTE_KEYWORDS. A matching token with a
 * usable value in GrsBaseInfo decides the result, and one keyword asks a CountryCodeQuery instead
 * of reading GrsBaseInfo.
 */
package com.huawei.hms.framework.network.grs.b;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;

import java.util.Collections;
import java.util.Set;

/**
 * Resolve the country keyword to country code.
 *
 */
public class CountryResolver {
    // log tag
    private static final String TAG = "";

    /**
     * Built once as a RouteKeywordSet with capacity 16 and wrapped read-only, so callers can test
     * membership but any add or remove throws UnsupportedOperationException.
     */
    public static final Set<String> ROUTE_KEYWORDS = Collections.<String>unmodifiableSet(new RouteKeywordSet(16));

    /**
     * @param context    the sdk upper context.
     * @param callback   callback
     * @param countryStr countryStr
     * @param gbi        gbi
     * @param queryNetwork whether the server may be asked for the country
     * @return the parsed country code, or null if countryStr is empty
     */
    public static String resolveCountry(Context context, com.huawei.hms.framework.network.grs.callback.GrsCallback callback, String countryStr,
            GrsBaseInfo gbi, boolean queryNetwork) {
        if (TextUtils.isEmpty(countryStr)) {
            Logger.w(TAG, StringDecoder._se_v1("").intern());
            return null;
        }

        // The two fixed inputs return a constant code without reading gbi.
        if (!StringDecoder._se_v1("").intern().equals(countryStr)
                && !StringDecoder._se_v1("").intern().equals(countryStr)) {
            return resolveRouteKeywords(context, callback, countryStr, gbi, queryNetwork);
        }
        Logger.v(TAG, StringDecoder._se_v1("").intern());
        return StringDecoder._se_v1("").intern();
    }

    private static String resolveRouteKeywords(Context context, com.huawei.hms.framework.network.grs.callback.GrsCallback callback, String inputCty,
            GrsBaseInfo gbi, boolean queryNetwork) {
        String serCnt = gbi.getSerCountry();
        String regCnt = gbi.getRegCountry();
        String isCnt = gbi.getIssueCountry();
        // A country equal to defCnt is treated like an empty one in the checks below.
        String defCnt = StringDecoder._se_v1("").intern();

        String strs[] = inputCty.split(StringDecoder._se_v1("").intern());
        for (String c : strs) {
            // Tokens are trimmed before matching, so spaces around separators don't matter; a
            // token that is not a keyword is skipped and the next one is tried.
            if (ROUTE_KEYWORDS.contains(c.trim())) {
                // Each of these three branches returns only when its country is non-empty and
                // differs from defCnt.
                if (StringDecoder._se_v1("").intern().equals(c.trim()) && !TextUtils.isEmpty(serCnt) && !defCnt.equals(serCnt)) {
                    Logger.i(TAG, StringDecoder._se_v1("").intern() + serCnt);
                    return serCnt;
                } else if (StringDecoder._se_v1("").intern().equals(c.trim()) && !TextUtils.isEmpty(regCnt) && !defCnt.equals(regCnt)) {
                    Logger.i(TAG, StringDecoder._se_v1("").intern() + regCnt);
                    return regCnt;
                } else if (StringDecoder._se_v1("").intern().equals(c.trim()) && !TextUtils.isEmpty(isCnt) && !defCnt.equals(isCnt)) {
                    Logger.i(TAG, StringDecoder._se_v1("").intern() + isCnt);
                    return isCnt;
                } else if (StringDecoder._se_v1("").intern().equals(c.trim())) {
                    com.huawei.hms.framework.network.grs.c.CountryCodeQuery queryHandler =
                        new com.huawei.hms.framework.network.grs.c.CountryCodeQuery(context, callback, new GrsBaseInfo());
                    String queriedCountry = queryHandler.query(queryNetwork);
                    Logger.i(TAG, StringDecoder._se_v1("").intern() + queriedCountry);
                    return queriedCountry;
                }
            }
        }
        // Reached when no token yields a country, for example input with no keywords, and this
        // empty string is distinct from the null returned for empty input.
        return "";
    }
}
