/*
 * Runs one HTTP exchange for an HttpRequest on a background task thread, sending no body when the
 * payload is null and otherwise sending a transformed body. execute checks the request and encodes
 * the payload once, then makes up to three attempts. Each attempt opens a fresh connection through
 * get or post, which share the conn field with disconnect and cancel. addHeaders puts timestamp
 * and signature headers on every request, and verifyResponse checks the headers of each 200
 * response and transforms its body before it reaches the callback. Result pairs a failure flag
 * with data, and execute counts an attempt as failed when either the flag is set or the data is
 * null.
 */
package com.igexin.push.net.http;

import android.os.Process;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.common.lib.log.PushLog;
import com.igexin.base.core.task.BaseTask;
import com.igexin.base.core.stream.ByteUtils;
import com.igexin.push.config.PushConfig;
import com.igexin.push.helper.PackageScanner;
import com.igexin.push.helper.SecurityHelper;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpTask extends BaseTask {
    /**
     * Shares its value with PlainHttpTask.TYPE_ID, so getTypeId alone does not tell the two task
     * kinds apart.
     */
    public static final int TYPE_ID = -2147483638;
    private static final String EMPTY_STRING = "";
    private static final int TIMEOUT_MS = 20000;
    private static final int MAX_ATTEMPTS = 3;

    /**
     * Supplies the url and payload and receives onSuccess or onFailure; execute overwrites its
     * payload with the encoded form before the first attempt.
     */
    public HttpRequest callback;
    /**
     * The connection of the attempt in progress, replaced by each get or post and set back to null
     * by disconnect, so cancel acts on whichever attempt is current.
     */
    private HttpURLConnection conn;

    public HttpTask(HttpRequest cb) {
        super(0);
        this.callback = cb;
    }

    /**
     * Sends no body but still goes through addHeaders, which signs an empty array. A non-200
     * status or any exception gives Result(false, null), and execute treats that as a failed
     * attempt because the data is null.
     */
    private Result get(String url) {
        try {
            this.conn = (HttpURLConnection) new URL(url).openConnection();
            this.conn.setConnectTimeout(TIMEOUT_MS);
            this.conn.setReadTimeout(TIMEOUT_MS);
            this.conn.setRequestMethod(StringDecoder._se_v1("").intern());
            this.conn.setDoInput(true);

            addHeaders(conn, null);
            byte[] content = readResponse(conn);

            if (content != null) {
                return verifyResponse(conn, content);
            }
        } catch (Throwable throwable) {

        } finally {
            // Runs on every exit path, including the early return from verifyResponse, so no
            // attempt leaves its connection open.
            disconnect();
        }

        return new Result(false, null);
    }

    private Result post(String url,  byte[] payload) {
        DataOutputStream body = null;
        try {
            this.conn = (HttpURLConnection) new URL(url).openConnection();
            this.conn.setDoInput(true);
            this.conn.setDoOutput(true);
            this.conn.setRequestMethod(StringDecoder._se_v1("").intern());
            this.conn.setUseCaches(false);
            
            this.conn.setInstanceFollowRedirects(true);
            this.conn.setRequestProperty(
                    StringDecoder._se_v1("").intern(), 
                    StringDecoder._se_v1("").intern());

            this.conn.setConnectTimeout(TIMEOUT_MS);
            this.conn.setReadTimeout(TIMEOUT_MS);

            // Must run before computeSignature, which reads back a request header set on this
            // connection; if that header were absent the method would return a failed Result
            // without connecting.
            addHeaders(conn, payload);

            // The signed bytes, not the payload itself, become the request body.
            byte[] srcContent = computeSignature(payload, this.conn);
            // Null means the header was missing or the helper threw; the task fails before
            // connect, so nothing is sent.
            if (srcContent == null) {
                return new Result(true, null);
            }

            // Headers and body bytes are fixed before connect, because request properties cannot
            // be read or changed once the connection is made.
            this.conn.connect();
            body = new DataOutputStream(this.conn.getOutputStream());
            body.write(srcContent, 0, srcContent.length);
            body.flush();

            byte[] rspData = readResponse(conn);

            if (rspData != null) {
                return verifyResponse(conn, rspData);
            }
        } catch (Throwable throwable) {

        } finally {
            ByteUtils.closeQuietly(body);
            disconnect();
        }

        return new Result(false, null);
    }

    /**
     * Adds five request properties: a fixed name and value pair, the auxiliary key as a string,
     * the key info, the current time in milliseconds, and a signature over that time and the
     * content. A null payload is signed as an empty array. A null connection makes this a no-op.
     */
    private static void addHeaders(HttpURLConnection conn, byte[] payload) {
        if (conn == null) {
            return;
        }

        byte[] content = payload == null ? new byte[0] : payload;

        conn.addRequestProperty(
                StringDecoder._se_v1("").intern(),
                StringDecoder._se_v1("").intern());

        byte[] auxKey = SecurityHelper.getAuxiliaryKey();
        String auxKeyStr = new String(auxKey);

        conn.addRequestProperty(StringDecoder._se_v1("").intern(), auxKeyStr);

        String infoStr = SecurityHelper.buildKeyInfo();

        conn.addRequestProperty(StringDecoder._se_v1("").intern(), infoStr);

        // The same timestamp string is sent as a header and fed into the signature, so the two
        // always match for a given request.
        String timeStr = String.valueOf(System.currentTimeMillis());
        String sigStr = SecurityHelper.encodeSigned(timeStr, content);

        conn.addRequestProperty(StringDecoder._se_v1("").intern(), timeStr);
        conn.addRequestProperty(StringDecoder._se_v1("").intern(), sigStr);
    }

    /**
     * Swallows any exception from onSuccess; execute calls onSuccess inline with the same
     * protection rather than through this method.
     */
    private void deliver(byte[] payload) {
        try {
            callback.onSuccess(payload);
        } catch (Exception ignored) {
            /* NOP */
        }
    }

    /**
     * Returns the whole body only for status 200, copying it in reads of up to 1024 bytes, so a
     * 2500-byte body can arrive as 1024, 1024 and 452. Any other status or any exception yields
     * null, and the stream is closed either way.
     */
    private static byte[] readResponse(HttpURLConnection conn) {
        InputStream in = null;
        try {
            in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();

            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                byte[] buffer = new byte[1024];
                int len;

                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }

                return out.toByteArray();
            }
            return null;
        } catch (Exception e) {
            return null;
        } finally {
            ByteUtils.closeQuietly(in);
        }

    }

    /**
     * Reads a header that is already set on the connection, hashes its value with SHA-256, and
     * uses that digest as the key for hmacWithSecondaryKey over the payload. A thrown error is
     * logged and gives null.
     */
    private static byte[] computeSignature(byte[] dataSrc, HttpURLConnection conn) {
        String headerName = StringDecoder._se_v1("").intern();
        try {
            // getRequestProperties throws once the connection is open, which is one reason post
            // calls this before connect.
            boolean check = conn.getRequestProperties().containsKey(headerName);
            if (!check) {
                return null;
            }

            String headerVal = conn.getRequestProperty(headerName);
            if (headerVal != null) {
                byte[] keyCiphertext = SecurityHelper.sha256Digest(headerVal.getBytes());
                return SecurityHelper.hmacWithSecondaryKey(dataSrc, keyCiphertext);
            }

        } catch (Throwable e) {
            PushLog.log(StringDecoder._se_v1("").intern() +
                    e.toString());
        }

        return null;
    }

    /**
     * When secure mode or package availability is off, the body passes through unchanged with
     * failed=false. Otherwise three response headers are required: a marker that must equal an
     * expected literal, a time, and a signature. If any is absent or wrong, the result is
     * Result(true, null).
     */
    private Result verifyResponse(HttpURLConnection conn, byte[] payload) {
        try {
            boolean canUse = HttpRequest.secureMode && PackageScanner.isAvailable();

            if (!canUse) {
                return new Result(false, payload);
            }

            String headerName;

            headerName = StringDecoder._se_v1("").intern();

            String magicStr = conn.getHeaderField(headerName);
            if (magicStr == null || !magicStr.equals(StringDecoder._se_v1("").intern())) {
                PushLog.log(StringDecoder._se_v1("")
                                .intern() + magicStr);
                return new Result(true, null);
            }

            headerName = StringDecoder._se_v1("").intern();

            String timeStr = conn.getHeaderField(headerName);
            if (timeStr == null) {
                PushLog.log(StringDecoder._se_v1("")
                                .intern());
                return new Result(true, null);
            }

            headerName = StringDecoder._se_v1("").intern();

            String sigStr = conn.getHeaderField(headerName);
            if (sigStr == null) {
                PushLog.log(StringDecoder._se_v1("")
                                .intern());
                return new Result(true, null);
            }

            byte[] dataSrc;
            {
                // The SHA-256 of the response time header is the key used to transform the body.
                byte[] keyCiphertext = SecurityHelper.sha256Digest(timeStr.getBytes());
                dataSrc = SecurityHelper.encryptWithSecondaryKey(payload, keyCiphertext);
            }

            // Recomputes the signature over the response time and the transformed body; only an
            // exact string match accepts the response.
            String computedSigStr = SecurityHelper.encodeSigned(timeStr, dataSrc);
            if (computedSigStr == null || 
                    !computedSigStr.equals(sigStr)) {
                PushLog.log(StringDecoder._se_v1("")
                                .intern());
                return new Result(true, null);
            }

            // Returns the transformed bytes, not the raw body, to execute.
            return new Result(false, dataSrc);

        } catch (Throwable e) {
            PushLog.log(StringDecoder._se_v1("").intern() +
                    e.toString());
        }

        return new Result(true, null);
    }

    /**
     * Same connection setup and headers as get, but it returns the opened connection without
     * reading it; the field is set, so disconnect and cancel still reach it.
     */
    private HttpURLConnection openGet(String url)  throws IOException {
        this.conn = (HttpURLConnection) new URL(url).openConnection();
        this.conn.setConnectTimeout(TIMEOUT_MS);
        this.conn.setReadTimeout(TIMEOUT_MS);
        this.conn.setRequestMethod(StringDecoder._se_v1("").intern());
        this.conn.setDoInput(true);

        addHeaders(conn, null);
        return this.conn;
    }

    private HttpURLConnection openPost(String url, byte[] payload)  throws IOException {

        this.conn = (HttpURLConnection) new URL(url).openConnection();
        this.conn.setDoInput(true);
        this.conn.setDoOutput(true);
        this.conn.setRequestMethod(StringDecoder._se_v1("").intern());
        this.conn.setUseCaches(false);
        
        this.conn.setInstanceFollowRedirects(true);
        this.conn.setRequestProperty(
                StringDecoder._se_v1("").intern(),
                StringDecoder._se_v1("").intern());

        this.conn.setConnectTimeout(TIMEOUT_MS);
        this.conn.setReadTimeout(TIMEOUT_MS);

        addHeaders(conn, payload);
        return this.conn;
    }

    /**
     * Setting conn to null makes a second call, for example cancel after the finally block, a
     * no-op.
     */
    private void disconnect() {
        if (conn != null) {
            try {
                conn.disconnect();
                conn = null;
            } catch (Exception ignored) {
                /* NOP */
            }
        }
    }

    /**
     * The same condition verifyResponse evaluates inline.
     */
    private boolean canUse() {
        return HttpRequest.secureMode && PackageScanner.isAvailable();
    }

    @Override
    public final int getTypeId() {
        return TYPE_ID;
    }

    @Override
    public final void execute() {
        super.execute();
        // Lowers only the current thread's priority, since the network waits can last up to 20
        // seconds each.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

        HttpRequest cb = callback;

        // 地址为空或数据包超过上限时放弃
        if (cb == null || cb.url == null
                || (cb.payload != null && cb.payload.length > PushConfig.maxPayloadKb * 1024)) {
            // With maxPayloadKb at 64 the limit is 65536 bytes, so a 65537-byte payload ends here
            // without onFailure being called.
            disconnect();

            PushLog.logFormat(StringDecoder._se_v1("")
                            .intern(), new Object[0]);
            return;
        }

        byte[] payload = cb.payload;

        // An empty array is left unencoded but is still non-null, so it is sent by post.
        if (payload != null && payload.length > 0) {
            byte[] encoded = ByteUtils.encode(payload);
            // Writing back to callback.payload lets every attempt in the loop reuse the same
            // encoded bytes.
            cb.payload = encoded;
        }

        final int maxAttempt = MAX_ATTEMPTS;

        for (int i = 0; i < maxAttempt; i++) {
            HttpRequest cb1 = callback;
            byte[] body = cb1.payload;
            String url = cb1.url;

            // Only a null payload chooses get; any array, even an empty one, goes to post.
            boolean isGet = body == null;
            Result result = isGet ? get(url)
                    : post(url, body);

            // Earlier failures are retried at once with no delay; onFailure fires only after the
            // third attempt fails, and at most once.
            if (result.failed || result.data == null) {
                if (i == MAX_ATTEMPTS - 1) {
                    callback.onFailure(new Exception(
                            StringDecoder._se_v1("").intern()));
                }
                continue;
            }

            byte[] data = result.data;

            try {
                // An exception from the callback is ignored and the loop still breaks, so a
                // successful response is never fetched again.
                callback.onSuccess(data);
            } catch (Exception ignored) {
            }

            break;
        }
    }

    @Override
    public final void dispose() {
    }

    @Override
    public final void cancel() {
        // Closes only the current connection; the attempt loop in execute has no stop flag.
        disconnect();
    }

    /**
     * failed=true marks a rejected or unsigned exchange, while failed=false with null data marks a
     * transport or status failure.
     */
    public final class Result {
        public boolean failed;
        public byte[] data;

        public Result(boolean a, byte[] b) {
            failed = a;
            data = b;
        }
    }
}
