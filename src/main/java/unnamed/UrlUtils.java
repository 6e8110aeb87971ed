/*
 * URL and host matching helpers. getHost2 pulls hosts from network URLs, and normalizeUrl handles
 * configured entries, passing a bare host through unchanged, so host lists may hold either form.
 * Each list loop returns true on its first hit and false for a null or empty list. matchesPattern
 * compares whole URL strings by prefix and path-segment count, matchesHost also accepts a host
 * that ends with the configured one when the leftover prefix passes two string checks, and
 * hostEquals requires exact equality.
 */
package unnamed;

import android.annotation.TargetApi;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import apkmanager.stringen.v1.StringDecoder;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class UrlUtils {
    /**
     * Null or empty input gives null, a network URL is reduced to its host, and anything else,
     * such as a bare host name, is returned as given.
     */
    public static String normalizeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            LogUtil.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return null;
        } else if (URLUtil.isNetworkUrl(url)) {
            return getHost2(url);
        } else {
            return url;
        }
    }

    @TargetApi(9)
    public static String getHost2(String str) {
        String host;
        String tag = StringDecoder._se_v1("").intern();
        if (TextUtils.isEmpty(str)) {
            LogUtil.w(tag, StringDecoder._se_v1("").intern());
            // Returns the input itself, so null stays null, whereas the other failures below
            // return an empty string.
            return str;
        }
        try {
            if (!URLUtil.isNetworkUrl(str)) {
                LogUtil.d(tag, StringDecoder._se_v1("").intern());
                return "";
            }
            // The string is rewritten by a regex replacement before parsing; getHost then yields
            // only the host, without port or path.
            URL url = new URL(str.replaceAll(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern()));
            host = url.getHost();
            return host;
        } catch (MalformedURLException e) {
            LogUtil.d(tag, StringDecoder._se_v1("").intern() + e.getMessage());
            return "";
        }
    }

    public static boolean matchesAnyPattern(String str, String[] patterns) {
        if (patterns != null && patterns.length != 0) {
            for (String pattern : patterns) {
                if (matchesPattern(str, pattern)) {
                    return true;
                }
            }
            return false;
        }
        LogUtil.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        return false;
    }

    public static boolean matchesPattern(String str, String pattern) {
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(pattern)) {
            return false;
        }
        // A URL containing either of these substrings is logged and rejected before any prefix
        // test.
        if (str.contains(StringDecoder._se_v1("").intern()) || str.contains(StringDecoder._se_v1("").intern())) {
            Log.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        } else {
            // Accepts an exact match, or a URL that continues the pattern with either of two
            // separator strings.
            if (!pattern.equals(str) && !str.startsWith(pattern + StringDecoder._se_v1("").intern()) && !str.startsWith(pattern + StringDecoder._se_v1("").intern())) {
                if (!pattern.endsWith(StringDecoder._se_v1("").intern())) {
                    return false;
                }
                // The url may have exactly one more path segment than the pattern
                List<String> pathSegments = Uri.parse(pattern).getPathSegments();
                // Example: with 2 pattern segments, only a 3-segment URL that also starts with the
                // pattern passes; 2 or 4 segments fail.
                if (Uri.parse(str).getPathSegments().size() - pathSegments.size() != 1) {
                    return false;
                }
                return str.startsWith(pattern);
            }
            return true;
        }
        return false;
    }
    /**
     * Logs and returns false for a null or empty host list; otherwise returns true at the first
     * host that matchesHost accepts.
     */
    public static boolean matchesAnyHost(String str, String[] hosts) {
        if (hosts != null && hosts.length != 0) {
            for (String host : hosts) {
                if (matchesHost(str, host)) {
                    return true;
                }
            }
            return false;
        }
        LogUtil.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        return false;
    }
    public static boolean matchesHost(String str, String host) {
        String urlHost = getHost2(str);
        String tag = StringDecoder._se_v1("").intern();
        // A URL that is not a network URL yields an empty host here, so it never matches.
        if (TextUtils.isEmpty(urlHost) || TextUtils.isEmpty(host)) {
            LogUtil.d(tag, StringDecoder._se_v1("").intern());
            return false;
        }
        String normalizedHost = normalizeUrl(host);
        if (TextUtils.isEmpty(normalizedHost)) {
            Log.e(tag, StringDecoder._se_v1("").intern());
            return false;
        } else if (normalizedHost.equals(urlHost)) {
            return true;
        } else {
            if (urlHost.endsWith(normalizedHost)) {
                try {
                    // The part of the URL host in front of the matched suffix, for example 6
                    // characters for a 15-character host ending in a 9-character one; it must end
                    // with a given string and then match a regex.
                    String prefix = urlHost.substring(0, urlHost.length() - normalizedHost.length());
                    if (!prefix.endsWith(StringDecoder._se_v1("").intern())) {
                        return false;
                    }
                    return prefix.matches(StringDecoder._se_v1("").intern());
                } catch (IndexOutOfBoundsException e) {
                    LogUtil.d(tag, StringDecoder._se_v1("").intern() + e.getMessage());
                    return false;
                } catch (Exception e) {
                    LogUtil.d(tag, StringDecoder._se_v1("").intern() + e.getMessage());
                    return false;
                }
            }
            return false;
        }
    }

    /**
     * Exact host comparison with no suffix matching; the configured host may be a full URL or a
     * bare host because it goes through normalizeUrl.
     */
    public static boolean hostEquals(String str, String host) {
        if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(host)) {
            return TextUtils.equals(getHost2(str), normalizeUrl(host));
        }
        Log.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        return false;
    }

    /**
     * Same loop shape as matchesAnyHost, but each entry is tested with exact equality.
     */
    public static boolean hostEqualsAny(String str, String[] hosts) {
        if (hosts != null && hosts.length != 0) {
            for (String host : hosts) {
                if (hostEquals(str, host)) {
                    return true;
                }
            }
            return false;
        }
        LogUtil.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        return false;
    }


}
