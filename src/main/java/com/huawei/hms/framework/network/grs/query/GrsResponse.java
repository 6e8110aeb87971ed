/*
 * Holds the outcome of one GRS HTTP request: status code, headers, raw bytes, the extracted JSON
 * body and timing, plus error and cache metadata. The byte constructor parses at once, headers
 * first and then the body. The exception constructor sets code 0 and parses nothing, so the
 * defaults remain: result code 2, error code 9001, empty expiry and cache time 0. Status 200
 * drives expiry parsing and body extraction, status 503 drives retry-delay parsing into cacheTime,
 * and any other status only sets the result code to 2. Callers set the index, URL and start and
 * end times afterwards through the setters.
 */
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
    private static final String TAG = "";

    private int code;

    private Map<String, List<String>> headers;

    private byte[] data;

    private String body;

    private String url;

    private long endTime;

    /**
     * Default 2 marks failure until parseBody stores a code read from the JSON.
     */
    private int resultCode = 2;

    private int index;

    /**
     * 9001 is the fallback when no error code is available, and is used again by parseBody when
     * the JSON has no error code key.
     */
    private int errorCode = 9001;

    private long totalTime;

    private long startTime;

    private String errorDesc = "";

    private String lastModified = "";

    private Exception exception;

    /**
     * Absolute expiry in epoch milliseconds, held as a string; set only for a 200 response whose
     * header map is non-empty, and empty otherwise.
     */
    private String expireTime = "";

    /**
     * Retry delay in milliseconds from a 503 response's header; 0 when the header is absent or
     * cannot be parsed.
     */
    private long cacheTime = 0L;

    public GrsResponse(int code, Map<String, List<String>> headers, byte[] body, long totalTime) {
        this.code = code;
        this.headers = headers;
        // ByteBuffer.wrap(...).array() returns the very array passed in, so data refers to the
        // caller's bytes rather than to a copy.
        data = ByteBuffer.wrap(body).array();
        this.totalTime = totalTime;
        // Parsing runs only from this constructor; the exception constructor skips it entirely.
        parse();
    }

    public GrsResponse(Exception e, long totalTime) {
        code = 0;
        exception = e;
        this.totalTime = totalTime;
    }

    /**
     * Derives a lifetime in seconds from the headers, clamps it, converts it to milliseconds and
     * stores the current time plus that lifetime as the expiry time.
     */
    private void parseExpireTime(Map<String, String> flattenHeaders) {
        if (flattenHeaders == null || flattenHeaders.size() <= 0) {
            Logger.w(TAG,
                    StringDecoder.decode("").intern());
            return;
        }
        long diffDateHeader = 0L;
        final String LIFETIME_HEADER = StringDecoder.decode("").intern();
        final String DATE_HEADER = StringDecoder.decode("").intern();
        final String EXPIRY_HEADER = StringDecoder.decode("").intern();
        final String LIFETIME_MARKER = StringDecoder.decode("").intern();
        // The lifetime header takes priority; the expiry header is read only when the lifetime
        // header is absent.
        if (flattenHeaders.containsKey(LIFETIME_HEADER)) {
            String lifetimeValue = flattenHeaders.get(LIFETIME_HEADER);
            if (!TextUtils.isEmpty(lifetimeValue) && lifetimeValue.contains(LIFETIME_MARKER)) {
                try {
                    String maxAge =
                            lifetimeValue.substring(
                                    lifetimeValue.indexOf(LIFETIME_MARKER) + 8);
                    diffDateHeader = Long.parseLong(maxAge);
                    Logger.v(TAG, StringDecoder.decode("").intern(), diffDateHeader);
                } catch (NumberFormatException e) {
                    Logger.w(TAG,
                            StringDecoder.decode("").intern(),
                            e);
                }
            }
        } else if (flattenHeaders.containsKey(EXPIRY_HEADER)) {
            String expireDate = flattenHeaders.get(EXPIRY_HEADER);
            Logger.v(TAG,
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
                // A missing date header is replaced by the current time, so the lifetime is
                // measured from now.
                Date expirationDate = sdf.parse(expireDate);
                Date responseDataDate;
                if (TextUtils.isEmpty(responseDataDateString)) {
                    responseDataDate = new Date();
                } else {
                    responseDataDate = sdf.parse(responseDataDateString);
                }
                // Whole seconds between expiry and response date; for example, dates one hour
                // apart give 3600, and an expiry earlier than the date gives a negative value that
                // the clamp below replaces.
                diffDateHeader =
                        (expirationDate.getTime() - responseDataDate.getTime()) / 1000;
            } catch (ParseException e) {
                Logger.w(TAG,
                        StringDecoder.decode("").intern(),
                        e);
            }
        } else {
            Logger.i(TAG,
                    StringDecoder.decode("").intern());
        }

        final long INTERVAL = 30 * 24 * 60 * 60;
        final long DEFAULT_INTERVAL = 24 * 60 * 60;
        // Values outside 1 second to 30 days (2,592,000 s) become one day (86,400 s): 3600 stays,
        // while 0 or 5,000,000 becomes 86,400, later stored as 86,400,000 ms past now.
        if (diffDateHeader <= 0 || diffDateHeader > INTERVAL) {
            diffDateHeader = DEFAULT_INTERVAL;
        }
        final int MSECONDS = 1000;
        diffDateHeader *= MSECONDS;
        Logger.v(TAG,
                StringDecoder.decode("").intern(),
                diffDateHeader);
        // Stored as an absolute time so it can later be compared directly with the clock.
        setExpireTime(String.valueOf(diffDateHeader + System.currentTimeMillis()));
    }

    private void setErrorCode(int code) {
        errorCode = code;
    }

    private void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    /**
     * Reads a retry delay in seconds from one header and stores it in milliseconds as cacheTime,
     * without the clamping used for expiry: a missing or bad header yields 0, and 30 yields
     * 30,000. An empty header map returns early and leaves the earlier value.
     */
    private void parseRetryDelay(Map<String, String> flattenHeaders) {
        if (flattenHeaders == null || flattenHeaders.size() <= 0) {
            Logger.w(TAG,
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
                    Logger.w(TAG,
                            StringDecoder.decode("").intern(),
                            e);
                }
            }
        }
        final int MSECONDS = 1000;
        diffDateHeader *= MSECONDS;
        Logger.v(TAG,
                StringDecoder.decode("").intern(),
                diffDateHeader);
        setCacheTime(diffDateHeader);
    }

    private void setCacheTime(long maxAge) {
        this.cacheTime = maxAge;
    }

    private void setErrorDesc(String message) {
        errorDesc = message;
    }

    private void setResultCode(int code) {
        resultCode = code;
    }

    private void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    private void setBody(String body) {
        this.body = body;
    }

    /**
     * Extracts the result code and payload from the JSON of a 200 response; any other status gets
     * result code 2 and keeps body null.
     */
    private void parseBody() {
        final String HTTP_HEADERS_ERROR_MESSAGE = StringDecoder.decode("").intern();
        final String HTTP_HEADERS_LAST_MODIFIED2 = StringDecoder.decode("").intern();
        final String HTTP_HEADERS_ERROR_CODE = StringDecoder.decode("").intern();
        final String HTTP_HEADERS_RESULT_CODE2 = StringDecoder.decode("").intern();
        final String HTTP_HEADERS_RESULT_CODE1 = StringDecoder.decode("").intern();
        if (!isSuccess()) {
            Logger.i(TAG,
                    StringDecoder.decode("").intern());
            setResultCode(2);
            return;
        }
        try {
            String rawJsonBody = StringUtils.byte2Str(data);
            JSONObject jsonObject = new JSONObject(rawJsonBody);
            int resultCode = -1;
            // The first result key wins when both are present; with neither, resultCode stays -1
            // and falls into the failure branch.
            boolean isContainResultCodeKey = jsonObject.has(HTTP_HEADERS_RESULT_CODE2);
            boolean isContainRet = jsonObject.has(HTTP_HEADERS_RESULT_CODE1);
            if (isContainResultCodeKey) {
                resultCode = jsonObject.getInt(HTTP_HEADERS_RESULT_CODE2);
            } else if (isContainRet) {
                resultCode = jsonObject.getInt(HTTP_HEADERS_RESULT_CODE1);
            } else {
                Logger.e(TAG,
                        StringDecoder.decode("").intern());
            }

            setResultCode(resultCode);
            // Result 1 is a full success; result 0 counts only when the raw text contains the
            // given marker, and in that case lastModified is captured as well.
            boolean isSuccess = resultCode == 1;
            boolean hasBody = resultCode == 0
                    && rawJsonBody.contains(StringDecoder.decode("").intern());

            if (isSuccess || hasBody) {
                // getJSONObject throws JSONException when the member is missing or is not an
                // object, and the catch below turns that into result code 2.
                setBody(jsonObject.getJSONObject(StringDecoder.decode("").intern()).toString());
                if (hasBody) {
                    String lastModifiedString =
                            jsonObject.has(HTTP_HEADERS_LAST_MODIFIED2)
                                    ? jsonObject.getString(HTTP_HEADERS_LAST_MODIFIED2)
                                    : "";
                    setLastModified(lastModifiedString);
                }
            } else {
                // Every other code, including -1, is stored as 2, together with the error code
                // (default 9001) and the message (default empty).
                setResultCode(2);
                int errorCode =
                        jsonObject.has(HTTP_HEADERS_ERROR_CODE)
                                ? jsonObject.getInt(HTTP_HEADERS_ERROR_CODE)
                                : 9001;
                setErrorCode(errorCode);
                String errorMessage =
                        jsonObject.has(HTTP_HEADERS_ERROR_MESSAGE)
                                ? jsonObject.getString(HTTP_HEADERS_ERROR_MESSAGE)
                                : "";
                setErrorDesc(errorMessage);
            }
        } catch (JSONException ignore) {
            Logger.w(TAG,
                    StringDecoder.decode("").intern(),
                    ignore);
            setResultCode(2);
        }
    }

    /**
     * Header parsing matters only for 200 (expiry) and 503 (retry delay); every other status skips
     * it.
     */
    private void parseHeaders() {
        if (!isSuccess() && !shouldCache()) {
            return;
        }
        Map<String, String> flattenHeaders = getSingleValueHeaders();
        if (isSuccess()) {
            parseExpireTime(flattenHeaders);
        }
        if (shouldCache()) {
            parseRetryDelay(flattenHeaders);
        }
    }

    /**
     * Keeps only the first value of each header; a null or empty map gives an empty result, which
     * both header parsers treat as nothing to read.
     */
    private Map<String, String> getSingleValueHeaders() {
        Map<String, String> singlePairHeaders = new HashMap<>(16);
        if (headers != null && headers.size() > 0) {
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                singlePairHeaders.put(entry.getKey(), entry.getValue().get(0));
            }
        } else {
            Logger.v(TAG,
                    StringDecoder.decode("").intern());
        }
        return singlePairHeaders;
    }

    private void parse() {
        // The order is free, since each step branches on the HTTP code alone and neither reads
        // what the other writes.
        parseHeaders();
        parseBody();
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getCode() {
        return code;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public Exception getException() {
        return exception;
    }

    public int getResultCode() {
        return resultCode;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public String getBody() {
        return body;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public String getUrl() {
        return url;
    }

    /**
     * 503 is the only status treated as cacheable; its retry delay goes into cacheTime.
     */
    public boolean shouldCache() {
        return code == 503;
    }

    /**
     * Only HTTP 200 counts as success here, whatever result code the JSON carries.
     */
    public boolean isSuccess() {
        return code == 200;
    }

    public int getIndex() {
        return index;
    }

    public String getErrorDesc() {
        return errorDesc;
    }
}
