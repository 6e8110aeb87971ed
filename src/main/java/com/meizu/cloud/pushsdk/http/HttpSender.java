/*
 * Sends one encrypted, gzip-compressed request per call to a fixed URL and wraps the status and
 * body in an HttpResponse. A single lazily built instance shares state through SecretKeyManager.
 * request first adds a cookie header taken from it, doRequest encrypts the params with it, and
 * saveResponseCookie stores each reply's cookie header back into it, so the next request carries
 * the cookie the server last sent. Failures are printed or logged rather than thrown, and callers
 * see them as a null result.
 */
package com.meizu.cloud.pushsdk.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpSender {
    private static final String TAG = "";
    private static HttpSender instance;
    private static final Object LOCK = new Object();

    private HttpSender(Context app) {
        try {
            System.setProperty(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs once, when the single instance is built; the other methods reach the key store only
        // through SecretKeyManager.getInstance().
        SecretKeyManager.initialize(app);
    }

    /**
     * Double-checked creation under LOCK; only the Context from the first call is used, and later
     * ones are ignored.
     */
    public static HttpSender getInstance(Context app) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new HttpSender(app);
                }
            }
        }
        return instance;
    }

    /**
     * Returns null when params is null, when the URL cannot be built, or when any step of the
     * exchange throws; exceptions from doRequest are printed here, not rethrown.
     */
    public HttpResponse request(String method, Map<String, String> headers, String params) {
        Map<String, String> headersWithCookie = this.appendCookies(headers);
        HttpResponse response = null;
        try {
            response = this.doRequest(method, headersWithCookie, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Writes into the caller's map itself when one is given, otherwise into a new map. The saved
     * plain-text cookie wins; only when it is null or empty is the encrypted secret key sent
     * instead, and if both are empty no header is added.
     */
    private Map<String, String> appendCookies(final Map<String, String> headers) {
        Map<String, String> finalHeaders = headers;
        if (finalHeaders == null) {
            finalHeaders = new HashMap<String, String>(2);
        }

        byte[] cookie = SecretKeyManager.getInstance().getPlainText();
        if (cookie != null && cookie.length > 0) {
            final String cookieS = new String(cookie);
            DebugLogger.d(TAG, StringDecoder._se_v1("").intern() + cookieS);
            finalHeaders.put(StringDecoder._se_v1("").intern(), cookieS);
        } else {
            cookie = SecretKeyManager.getInstance().getEncryptedSecretKey();
            if (cookie != null && cookie.length > 0) {
                final String cookieS = new String(SecretKeyManager.getInstance().getEncryptedSecretKey());
                DebugLogger.d(TAG, StringDecoder._se_v1("").intern() + cookieS);
                finalHeaders.put(StringDecoder._se_v1("").intern(), cookieS);
            }
        }
        return finalHeaders;
    }

    private HttpResponse doRequest(String method, Map<String, String> headers, String params) throws Exception {
        HttpResponse response = null;
        // A null params skips the network entirely and yields null.
        if (params != null) {
            byte[] encrypted = SecretKeyManager.getInstance().encrypt(params.getBytes());
            String postParams = null;
            // If encryption returns null the request still goes out, just with no body; flag 2 is
            // Base64.NO_WRAP, so the text has no line breaks.
            if (encrypted != null) {
                postParams = new String(Base64.encode(encrypted, 2));
            }

            URL url = null;
            try {
                url = new URL(StringDecoder._se_v1("").intern());
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return response;
            }

            HttpURLConnection connection = (HttpURLConnection) url.openConnection();

            connection.setRequestMethod(method);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            // Both timeouts are 30000 ms, that is 30 s each.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            connection.setRequestProperty(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            connection.setRequestProperty(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            connection.setRequestProperty(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            // Caller headers are applied after the fixed ones, so a caller key with the same name
            // replaces the fixed value.
            if (headers != null && headers.size() > 0) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }

            InputStream in = null;
            try {
                if (postParams != null) {
                    // The body is fully written and the gzip stream closed before getResponseCode,
                    // which sends the request and waits for the reply.
                    this.writeGzipBody(connection, postParams.getBytes());
                }
                int code = connection.getResponseCode();
                DebugLogger.d(TAG, StringDecoder._se_v1("").intern() + code);
                // The reply cookie is stored before the body is read, so even if reading fails the
                // next request sends the new cookie.
                this.saveResponseCookie(connection);
                this.logResponseHeader(connection);
                in = connection.getInputStream();
                byte[] data = null;

                if (in != null) {
                    data = this.readStream(in);
                    if (data != null) {
                        String res = new String(data);
                        DebugLogger.d(TAG, StringDecoder._se_v1("").intern() + res);
                        // Only checks that the body parses as JSON with the expected field
                        try {
                            JSONObject json = new JSONObject(res);
                            // The value read is discarded and a parse failure is only printed, so
                            // the response below is built either way.
                            json.getInt(StringDecoder._se_v1("").intern());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // data is null only when getInputStream returned null; an empty body gives an
                // empty string, not null.
                if (data != null) {
                    response = new HttpResponse(code, new String(data));
                } else {
                    response = new HttpResponse(code, null);
                }
            } catch (Exception e) {
                DebugLogger.e(TAG, StringDecoder._se_v1("").intern() + e.getMessage());
            } finally {
                // Once the connection is open, closing and disconnecting run on every path,
                // including failures.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                    }
                }
                connection.disconnect();
            }
        }

        return response;
    }


    /**
     * flush alone does not write the gzip trailer; close finishes the compressed stream and also
     * closes the connection's output stream. Errors from close are dropped, while a failing write
     * still propagates to doRequest.
     */
    private void writeGzipBody(HttpURLConnection connection, byte[] body) throws IOException {
        GZIPOutputStream out = null;
        try {
            out = new GZIPOutputStream(connection.getOutputStream());
            out.write(body);
            out.flush();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * A missing or empty header keeps the stored cookie unchanged, and a NullPointerException is
     * swallowed so cookie handling cannot abort the request.
     */
    private void saveResponseCookie(URLConnection connection) {
        try {
            final String cookie = connection.getHeaderField(StringDecoder._se_v1("").intern());
            DebugLogger.d(TAG, StringDecoder._se_v1("").intern() + cookie);
            if (!TextUtils.isEmpty(cookie)) {
                SecretKeyManager.getInstance().savePlainText(cookie);
            }
        } catch (NullPointerException e) {
        }
    }

    /**
     * Only logs one response header; nothing is stored.
     */
    private void logResponseHeader(URLConnection connection) {
        try {
            final String cookie = connection.getHeaderField(StringDecoder._se_v1("").intern());
            DebugLogger.d(TAG, StringDecoder._se_v1("").intern() + cookie);
        } catch (NullPointerException e) {
        }

    }

    /**
     * Copies one byte at a time until read returns -1; an empty stream yields a zero-length array,
     * never null, and the caller closes the input stream.
     */
    private byte[] readStream(InputStream in) throws IOException {
        OutputStream out = new ByteArrayOutputStream();

        byte[] result;
        try {
            int ch;
            while((ch = in.read()) != -1) {
                out.write(ch);
            }

            byte[] data = ((ByteArrayOutputStream)out).toByteArray();
            result = data;
        } finally {
            try {
                out.close();
            } catch (IOException ignored) {
            }

        }

        return result;
    }
}
