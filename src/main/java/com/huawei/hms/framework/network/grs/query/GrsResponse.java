package com.huawei.hms.framework.network.grs.query;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.StringUtils;

import java.nio.ByteBuffer;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GrsResponse {
    private static final String a = "";

    private int d;

    private Map<String, List<String>> b;

    private byte[] c;

    private String h;

    private String p;

    private long f;

    private int i = 2;

    private int q;

    private int j = 9001;

    private long e;

    private long g;

    private String k = "";

    private String l = "";

    private Exception o;

    private String m = "";

    private long n = 0L;

    public GrsResponse(int code, Map<String, List<String>> headers, byte[] body, long sendTime) {
        d = code;
        b = headers;
        c = ByteBuffer.wrap(body).array();
        e = sendTime;
        q();
    }

    public GrsResponse(Exception e, long sendTime) {
        d = 0;
        o = e;
        this.e = sendTime;
    }

    private void a(Map<String, String> flattenHeaders) {
        if (flattenHeaders == null || flattenHeaders.size() <= 0) {
            Logger.w(a,
                    StringDecoder.decode("").intern());
            return;
        }
        long diffDateHeader = 0L;
        final String LIFETIME_HEADER = StringDecoder.decode("").intern();
        final String DATE_HEADER = StringDecoder.decode("").intern();
        final String EXPIRY_HEADER = StringDecoder.decode("").intern();
        final String LIFETIME_MARKER = StringDecoder.decode("").intern();
        if (flattenHeaders.containsKey(LIFETIME_HEADER)) {
            String lifetimeValue = flattenHeaders.get(LIFETIME_HEADER);
            if (!TextUtils.isEmpty(lifetimeValue) && lifetimeValue.contains(LIFETIME_MARKER)) {
                try {
                    String maxAge =
                            lifetimeValue.substring(
                                    lifetimeValue.indexOf(LIFETIME_MARKER) + 8);
                    diffDateHeader = Long.parseLong(maxAge);
                    Logger.v(a, StringDecoder.decode("").intern(), diffDateHeader);
                } catch (NumberFormatException e) {
                    Logger.w(a,
                            StringDecoder.decode("").intern(),
                            e);
                }
            }
        } else if (flattenHeaders.containsKey(EXPIRY_HEADER)) {
            String expireDate = flattenHeaders.get(EXPIRY_HEADER);
            Logger.v(a,
                    StringDecoder.decode("").intern(),
                    expireDate);
            DateFormat sdf =
                    new SimpleDateFormat(
                            StringDecoder.decode("").intern(),
                            Locale.ROOT);
            String responseDataDateString = null;
            if (flattenHeaders.containsKey(DATE_HEADER)) {
                responseDataDateString = flattenHeaders.get(DATE_HEADER);
            }
            try {
                Date expirationDate = sdf.parse(expireDate);
                Date responseDataDate;
                if (TextUtils.isEmpty(responseDataDateString)) {
                    responseDataDate = new Date();
                } else {
                    responseDataDate = sdf.parse(responseDataDateString);
                }
                diffDateHeader =
                        (expirationDate.getTime() - responseDataDate.getTime()) / 1000;
            } catch (ParseException e) {
                Logger.w(a,
                        StringDecoder.decode("").intern(),
                        e);
            }
        } else {
            Logger.i(a,
                    StringDecoder.decode("").intern());
        }

        final long INTERVAL = 30 * 24 * 60 * 60;
        final long DEFAULT_INTERVAL = 24 * 60 * 60;
        if (diffDateHeader <= 0 || diffDateHeader > INTERVAL) {
            diffDateHeader = DEFAULT_INTERVAL;
        }
        final int MSECONDS = 1000;
        diffDateHeader *= MSECONDS;
        Logger.v(a,
                StringDecoder.decode("").intern(),
                diffDateHeader);
        b(String.valueOf(diffDateHeader + System.currentTimeMillis()));
    }

    private void b(int code) {
        j = code;
    }

    private void b(String expireTime) {
        this.m = expireTime;
    }

    private void b(Map<String, String> flattenHeaders) {
        if (flattenHeaders == null || flattenHeaders.size() <= 0) {
            Logger.w(a,
                    StringDecoder.decode("").intern());
            return;
        }
        long diffDateHeader = 0L;
        final String DELAY_HEADER = StringDecoder.decode("").intern();
        if (flattenHeaders.containsKey(DELAY_HEADER)) {
            String maxAgeHeader = flattenHeaders.get(DELAY_HEADER);
            if (!TextUtils.isEmpty(maxAgeHeader)) {
                try {
                    diffDateHeader = Long.parseLong(maxAgeHeader);
                } catch (NumberFormatException e) {
                    Logger.w(a,
                            StringDecoder.decode("").intern(),
                            e);
                }
            }
        }
        final int MSECONDS = 1000;
        diffDateHeader *= MSECONDS;
        Logger.v(a,
                StringDecoder.decode("").intern(),
                diffDateHeader);
        c(diffDateHeader);
    }

    private void c(long maxAge) {
        this.n = maxAge;
    }

    private void c(String message) {
        k = message;
    }

    private void c(int code) {
        i = code;
    }

    private void d(String lastModified) {
        this.l = lastModified;
    }

    private void e(String body) {
        this.h = body;
    }

    private void n() {
        final String HTTP_HEADERS_ERROR_MESSAGE = StringDecoder.decode("").intern();
        final String HTTP_HEADERS_LAST_MODIFIED2 = StringDecoder.decode("").intern();
        final String HTTP_HEADERS_ERROR_CODE = StringDecoder.decode("").intern();
        final String HTTP_HEADERS_RESULT_CODE2 = StringDecoder.decode("").intern();
        final String HTTP_HEADERS_RESULT_CODE1 = StringDecoder.decode("").intern();
        if (!isSuccess()) {
            Logger.i(a,
                    StringDecoder.decode("").intern());
            c(2);
            return;
        }
        try {
            String rawJosnBody = StringUtils.byte2Str(c);
            JSONObject jsonObject = new JSONObject(rawJosnBody);
            int resultCode = -1;
            boolean isContainResultCodeKey = jsonObject.has(HTTP_HEADERS_RESULT_CODE2);
            boolean isContainRet = jsonObject.has(HTTP_HEADERS_RESULT_CODE1);
            if (isContainResultCodeKey) {
                resultCode = jsonObject.getInt(HTTP_HEADERS_RESULT_CODE2);
            } else if (isContainRet) {
                resultCode = jsonObject.getInt(HTTP_HEADERS_RESULT_CODE1);
            } else {
                Logger.e(a,
                        StringDecoder.decode("").intern());
            }

            c(resultCode);
            boolean isSuccess = resultCode == 1;
            boolean hasBody = resultCode == 0
                    && rawJosnBody.contains(StringDecoder.decode("").intern());

            if (isSuccess || hasBody) {
                e(jsonObject.getJSONObject(StringDecoder.decode("").intern()).toString());
                if (hasBody) {
                    String lastModifiedString =
                            jsonObject.has(HTTP_HEADERS_LAST_MODIFIED2)
                                    ? jsonObject.getString(HTTP_HEADERS_LAST_MODIFIED2)
                                    : "";
                    d(lastModifiedString);
                }
            } else {
                c(2);
                int errorCode =
                        jsonObject.has(HTTP_HEADERS_ERROR_CODE)
                                ? jsonObject.getInt(HTTP_HEADERS_ERROR_CODE)
                                : 9001;
                b(errorCode);
                String errorMessage =
                        jsonObject.has(HTTP_HEADERS_ERROR_MESSAGE)
                                ? jsonObject.getString(HTTP_HEADERS_ERROR_MESSAGE)
                                : "";
                c(errorMessage);
            }
        } catch (JSONException ignore) {
            Logger.w(a,
                    StringDecoder.decode("").intern(),
                    ignore);
            c(2);
        }
    }

    private void o() {
        if (!isSuccess() && !shouldCache()) {
            return;
        }
        Map<String, String> flattenHeaders = p();
        if (isSuccess()) {
            a(flattenHeaders);
        }
        if (shouldCache()) {
            b(flattenHeaders);
        }
    }

    private Map<String, String> p() {
        Map<String, String> singlePairHeaders = new HashMap<>(16);
        if (b != null && b.size() > 0) {
            for (Map.Entry<String, List<String>> entry : b.entrySet()) {
                singlePairHeaders.put(entry.getKey(), entry.getValue().get(0));
            }
        } else {
            Logger.v(a,
                    StringDecoder.decode("").intern());
        }
        return singlePairHeaders;
    }

    private void q() {
        o();
        n();
    }

    public String getExpireTime() {
        return m;
    }

    public void setIndex(int priority) {
        this.q = priority;
    }

    public void setStartTime(long storedTime) {
        this.g = storedTime;
    }

    public void setUrl(String etag) {
        this.p = etag;
    }

    public int getCode() {
        return d;
    }

    public void setEndTime(long ttl) {
        this.f = ttl;
    }

    public int getErrorCode() {
        return j;
    }

    public Exception getException() {
        return o;
    }

    public int getResultCode() {
        return i;
    }

    public long getStartTime() {
        return g;
    }

    public long getEndTime() {
        return f;
    }

    public long getTotalTime() {
        return e;
    }

    public String getBody() {
        return h;
    }

    public long getCacheTime() {
        return n;
    }

    public String getUrl() {
        return p;
    }

    public boolean shouldCache() {
        return d == 503;
    }

    public boolean isSuccess() {
        return d == 200;
    }

    public int getIndex() {
        return q;
    }

    public String getErrorDesc() {
        return k;
    }
}
