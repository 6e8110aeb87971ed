/*
 * Builds a URL from baseUrl by optionally appending a global suffix and then the current token,
 * each joined by a separator chosen from where a marker string appears. The two boolean flags
 * decide which parts are added.
 */
package com.igexin.push.core.model;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.core.CoreHelper;
import com.igexin.push.core.PushGlobals;
import com.igexin.push.extension.mod.BaseActionBean;

public final class ActionUrlBuilder extends BaseActionBean {
    public String baseUrl;
    public boolean appendSuffix;
    public boolean appendToken;
    public String extraParam;

    private void setBaseUrl(String url) { baseUrl = url; }
    private String getBaseUrl() { return baseUrl; }

    private void setExtraParam(String param) { extraParam = param; }
    private String getExtraParam() { return extraParam; }

    private boolean isAppendSuffix() { return appendSuffix; }
    private void enableAppendSuffix() { appendSuffix = true; }

    private boolean isAppendToken() { return appendToken; }
    private void enableAppendToken() { appendToken = true; }


    public final String buildUrl() {
        // With neither flag set, baseUrl is returned unchanged, even when null; with appendSuffix
        // set, or appendToken set and a token present, a null baseUrl throws NullPointerException
        // at indexOf.
        String url = baseUrl;
        String marker = StringDecoder.decode("").intern();
        if (appendSuffix) {
            int idx = url.indexOf(marker);
            String sep;
            // idx > 0 excludes both a missing marker (-1) and one at the very start (0), so both
            // of those cases take the second separator.
            if (idx > 0) {
                sep = StringDecoder.decode("").intern();
            } else {
                sep = StringDecoder.decode("").intern();
            }
            StringBuilder sb = new StringBuilder();
            sb.append(url);
            sb.append(sep);
            sb.append(PushGlobals.urlSuffix);
            url = sb.toString();
        }
        if (appendToken) {
            String token = CoreHelper.getToken();
            if (token != null) {
                // The marker is searched again in the URL that may already carry the suffix, so
                // the suffix step can change which separator the token gets.
                int idx2 = url.indexOf(marker);
                String sep2;
                if (idx2 > 0) {
                    sep2 = StringDecoder.decode("").intern();
                } else {
                    sep2 = StringDecoder.decode("").intern();
                }
                StringBuilder sb2 = new StringBuilder();
                sb2.append(url);
                sb2.append(sep2);
                sb2.append(token);
                url = sb2.toString();
            }
        }
        return url;
    }
}
