/*
 * Runs the same three-attempt request loop as HttpTask, but with no signing headers, no payload
 * size limit and no response check. execute only requires a callback and a url; post encodes the
 * payload with ByteUtils.encode on every attempt, and any 200 body is returned as-is through
 * parseResponse. The conn field is shared by the request methods, disconnect and cancel, as in
 * HttpTask.
 */
package com.igexin.push.net.http;

import android.os.Process;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.common.lib.log.PushLog;
import com.igexin.base.core.task.BaseTask;
import com.igexin.base.core.stream.ByteUtils;
import com.igexin.push.helper.PackageScanner;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@SuppressWarnings("unused")
public final class PlainHttpTask extends BaseTask {
    /**
     * Equal to HttpTask.TYPE_ID.
     */
    public static final int TYPE_ID = -2147483638;

    private static final String EMPTY_STRING = "";

    private static final int TIMEOUT_MS = 20000;

    private static final int MAX_ATTEMPTS = 3;

    public HttpRequest callback;

    private HttpURLConnection conn;

    /**
     * 构造函数
     *
     * @param cb 回调类
     */
    private PlainHttpTask(HttpRequest cb) {
        super(0);
        this.callback = cb;
    }

    /**
     * 数据包获取请求 <br>
     * 只在 execute() 内调用
     *
     * @param url 请求地址
     * @return 请求结果
     */
    private Result get(String url) {
        // Unlike HttpTask.get, no signature headers are added, so the request carries only the
        // method and timeouts.
        try {
            this.conn = (HttpURLConnection) new URL(url).openConnection();
            this.conn.setConnectTimeout(TIMEOUT_MS);
            this.conn.setReadTimeout(TIMEOUT_MS);
            this.conn.setRequestMethod(StringDecoder._se_v1("").intern());
            this.conn.setDoInput(true);

            byte[] content = readResponse(conn);

            if (content != null) {
                return parseResponse(content);
            }
        } catch (Throwable throwable) {

        } finally {
            disconnect();
        }

        return new Result(false, null);
    }

    /**
     * 数据包发送请求
     *
     * @param url     请求地址
     * @param payload 请求参数
     * @return 请求结果
     */
    @SuppressWarnings("unused")
    private Result post(String url, byte[] payload) {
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

            // execute only calls post with a non-null payload, so this branch is not taken from
            // there.
            byte[] srcContent = payload;
            if (srcContent == null) {
                return new Result(true, null);
            }

            // The encoded copy lives only inside this call; callback.payload keeps the original,
            // so each attempt encodes and sends the same bytes.
            byte[] encodedData = ByteUtils.encode(srcContent);
            srcContent = encodedData;

            this.conn.connect();
            body = new DataOutputStream(this.conn.getOutputStream());
            body.write(srcContent, 0, srcContent.length);
            body.flush();

            byte[] rspData = readResponse(conn);

            if (rspData != null) {
                return parseResponse(rspData);
            }
        } catch (Throwable throwable) {

        } finally {
            ByteUtils.closeQuietly(body);
            disconnect();
        }

        return new Result(false, null);
    }

    private void deliver(byte[] payload) {
        try {
            callback.onSuccess(payload);
        } catch (Exception ignored) {
            /* NOP */
        }
    }

    /**
     * Checks the status before touching any stream; for status 200 it reads the body in chunks of
     * up to 1024 bytes. For any other status it takes the error stream only so it gets closed, and
     * returns null.
     */
    private static byte[] readResponse(HttpURLConnection conn) {
        InputStream in = null;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                in = conn.getInputStream();

                byte[] buffer = new byte[1024];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                return out.toByteArray();
            } else {
                in = conn.getErrorStream();
            }
        } catch (Exception e) {

        } finally {
            ByteUtils.closeQuietly(in);
        }

        return null;
    }

    /**
     * Wraps the body unchanged with failed=false; unlike HttpTask.verifyResponse, there is no
     * header check or transformation.
     */
    private Result parseResponse(byte[] payload) {
        try {
            return new Result(false, payload);
        } catch (Throwable e) {
            PushLog.log(StringDecoder._se_v1("").intern() +
                    e.toString());
        }

        return new Result(true, null);
    }


    /**
     * Has no payload parameter and adds no headers; it only prepares the connection and stores it
     * in conn.
     */
    private HttpURLConnection openPost(String url) throws IOException {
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
        return this.conn;
    }


    /**
     * Prepares a bodyless request the same way get does, without reading the response.
     */
    private HttpURLConnection openGet(String url) throws IOException {
        this.conn = (HttpURLConnection) new URL(url).openConnection();
        this.conn.setConnectTimeout(TIMEOUT_MS);
        this.conn.setReadTimeout(TIMEOUT_MS);
        this.conn.setRequestMethod(StringDecoder._se_v1("").intern());
        this.conn.setDoInput(true);

        return this.conn;
    }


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

    private boolean canUse() {
        return HttpRequest.secureMode && PackageScanner.isAvailable();
    }

    /**
     * TaskID
     */
    @Override
    public final int getTypeId() {
        return TYPE_ID;
    }

    @Override
    public final void execute() {
        super.execute();
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        HttpRequest cb = callback;

        // No payload size limit and no encoding here; encoding happens per attempt inside post.
        if (cb == null || cb.url == null) {
            disconnect();
            PushLog.logFormat(
                    StringDecoder._se_v1("")
                            .intern(), new Object[0]);
            return;
        }

        final int maxAttempt = MAX_ATTEMPTS;

        for (int i = 0; i < maxAttempt; i++) {
            HttpRequest cb1 = callback;
            byte[] body = cb1.payload;
            String url = cb1.url;

            boolean isGet = body == null;
            Result result = isGet ? get(url)
                    : post(url, body);

            // Only null data counts as failure. Every Result built here with data also has
            // failed=false, so this gives the same outcome as HttpTask's two-part test.
            if (result.data == null) {
                if (i == MAX_ATTEMPTS - 1) {
                    callback.onFailure(new Exception(
                            StringDecoder._se_v1("").intern()));
                }
                continue;
            }

            byte[] data = result.data;

            try {
                // Callback exceptions are ignored and the loop still ends, so a delivered response
                // is never requested again.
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
        disconnect();
    }

    /**
     * Same shape as HttpTask.Result; failed=true appears only when post gets a null payload or
     * parseResponse catches an error.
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
