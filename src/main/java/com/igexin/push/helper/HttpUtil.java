/*
 * Sends HTTP requests through HttpURLConnection and returns each response body as a byte array.
 * Requests can carry form-encoded parameters in the body, raw bytes, multipart parts with files,
 * or parameters appended to the URL query. The usual path runs from buildQuery to appendQuery or
 * openConnection, then writes any body, then calls readResponse, which reads the error stream when
 * one exists and the normal input stream otherwise. Header names, methods, separators and default
 * charsets all come from StringDecoder constants. Checked exceptions are rethrown unchanged
 * through sneakyThrow, so no method declares them.
 */
package com.igexin.push.helper;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP 请求工具类
 * 支持参数请求、字节数组请求以及多文件上传
 */
public class HttpUtil
{
    private static final String EMPTY_HEADER = "";

    public static final String EMPTY_PREFIX = "";

    public static final String EMPTY_SUFFIX = "";

    private static final String EMPTY_VALUE = "";

    /**
     * 请求方式：GET
     */
    private static final String METHOD_GET = "GET";

    /**
     * 默认连接超时和读取超时时间（30 秒），单位为毫秒
     */
    private static final int TIMEOUT_MS = 30000;

    /**
     * 读取网络流并转换为字符串
     *
     * @param inputStream 输入流
     * @param charset     字符编码
     * @return 解析后的字符串
     * @throws IOException IO 异常
     */
    private static String readStream(InputStream inputStream, String charset) throws IOException {
        // The try/finally closes the caller's stream even when decoding or reading throws.
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, charset));
            StringWriter writer = new StringWriter();
            char[] buffer = new char[256];
            int count;
            // Reads in 256-char chunks until read reports no more characters, so the returned
            // string holds the whole stream decoded with charset.
            while ((count = reader.read(buffer)) > 0) {
                writer.write(buffer, 0, count);
            }
            return writer.toString();
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }
    }

    /**
     * 从 Content-Type 中提取字符编码
     *
     * @param contentType 原始 Content-Type 字符串
     * @return 字符编码，未找到时返回默认值
     */
    private static String parseCharset(String contentType) {
        // Starts from a decoded default, which is returned unchanged when contentType is empty or
        // no parameter matches.
        String charset = StringDecoder._se_v1("").intern();
        if (!TextUtils.isEmpty(contentType)) {
            // Splits the header into parameters. Each one is trimmed before the prefix test, so
            // spaces after a delimiter do not block a match.
            String[] params = contentType.split(StringDecoder._se_v1("").intern());
            for (String param : params) {
                param = param.trim();
                if (param.startsWith(StringDecoder._se_v1("").intern())) {
                    // The limit of 2 keeps the value whole even if the separator appears again
                    // inside it.
                    String[] pair = param.split(StringDecoder._se_v1("").intern(), 2);
                    if (pair.length == 2 && !TextUtils.isEmpty(pair[1])) {
                        charset = pair[1].trim();
                    }
                    // Stops at the first matching parameter even when its value is empty, so later
                    // parameters are never checked and the default stays.
                    break;
                }
            }
        }
        return charset;
    }

    /**
     * 构造请求参数字符串
     *
     * @param params  参数 Map
     * @param charset 字符编码
     * @return 拼接后的参数字符串
     */
    private static String buildQuery(Map<String, String> params, String charset) {
        try {
            // Returns null for a null or empty map. postFormBytes then sends an empty body, and
            // appendQuery leaves the URL as it is.
            if (params == null || params.isEmpty()) {
                return null;
            }
            // An empty charset is replaced with a decoded default before it reaches
            // URLEncoder.encode.
            if (TextUtils.isEmpty(charset)) {
                charset = StringDecoder._se_v1("").intern();
            }
            StringBuilder query = new StringBuilder();
            boolean hasParams = false;
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                // Entries with an empty key or value are skipped. If every entry is skipped, the
                // result is an empty string, not null.
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    // hasParams places the joining separator only between pairs, never before the
                    // first one.
                    if (hasParams) {
                        query.append(StringDecoder._se_v1("").intern());
                    } else {
                        hasParams = true;
                    }
                    // Only the value is URL-encoded; the key is appended as given.
                    query.append(key).append(StringDecoder._se_v1("").intern()).append(URLEncoder.encode(value, charset));
                }
            }
            return query.toString();
        } catch (Throwable e) {
            // sneakyThrow never returns normally. Writing it after throw satisfies the compiler
            // while the original exception, such as UnsupportedEncodingException, propagates
            // unchecked.
            throw sneakyThrow(e);
        }
    }

    /**
     * 建立 HttpURLConnection 的通用配置
     *
     * @param url         请求地址对象
     * @param method      请求方式
     * @param headerValue 请求头的值
     * @return 配置后的 HttpURLConnection 实例
     */
    private static HttpURLConnection openConnection(URL url, String method, String headerValue) {
        try {
            // The cast assumes an HTTP or HTTPS URL. Other schemes raise ClassCastException, which
            // is rethrown.
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod(method);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            // 30-second defaults. sendBytes, postMultipartBody and createConnection override both
            // timeouts right after this returns.
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            // Sets three request headers. The second carries the caller's headerValue, built from
            // a charset or a boundary. The third joins host and port, and URL.getPort() gives -1
            // when the URL has no explicit port.
            conn.setRequestProperty(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            conn.setRequestProperty(StringDecoder._se_v1("").intern(), headerValue);
            conn.setRequestProperty(StringDecoder._se_v1("").intern(),
                    url.getHost() + StringDecoder._se_v1("").intern() + url.getPort());
            return conn;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * 将参数拼接到 URL 上（支持原始 URL 中已有参数）
     *
     * @param url    基础地址
     * @param params 参数字符串
     * @return 拼接后的 URL
     */
    private static URL appendQuery(String url, String params) {
        try {
            // Parsing first validates url; a MalformedURLException is rethrown unchecked.
            URL base = new URL(url);
            if (TextUtils.isEmpty(params)) {
                return base;
            }
            StringBuilder builder = new StringBuilder();
            builder.append(url);
            // The separator depends on whether the URL already has a query. If url already ends
            // with that separator, params are appended directly so it is not doubled.
            if (TextUtils.isEmpty(base.getQuery())) {
                String separator = StringDecoder._se_v1("").intern();
                if (url.endsWith(separator)) {
                    builder.append(params);
                } else {
                    builder.append(separator).append(params);
                }
            } else {
                String separator = StringDecoder._se_v1("").intern();
                if (url.endsWith(separator)) {
                    builder.append(params);
                } else {
                    builder.append(separator).append(params);
                }
            }
            // Rebuilt from the joined string, so the original url text is kept exactly.
            return new URL(builder.toString());
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * URL 拼接参数的封装方法
     *
     * @param url     基础地址
     * @param params  参数 Map
     * @param charset 字符编码
     * @return 最终 URL 对象
     */
    private static URL buildUrl(String url, Map<String, String> params, String charset) {
        // A null query from an empty map makes appendQuery return the unchanged URL.
        String paramValue = buildQuery(params, charset);
        return appendQuery(url, paramValue);
    }

    /**
     * 从输入流中读取完整字节数组
     *
     * @param is 输入流
     * @return 字节数组，失败返回 null
     */
    private static byte[] readAllBytes(InputStream is) {
        ByteArrayOutputStream baos = null;
        BufferedInputStream bis = null;
        // The 1024-byte buffer sizes both each read and the initial capacity of the output buffer.
        byte[] buffer = new byte[1024];
        try {
            bis = new BufferedInputStream(is);
            baos = new ByteArrayOutputStream(buffer.length);
            int read;
            while ((read = bis.read(buffer)) != -1) {
                baos.write(buffer, 0, read);
            }
            return baos.toByteArray();
        } catch (Exception e) {
            return null;
        } finally {
            // Closing the buffered wrapper also closes is. The ByteArrayOutputStream holds no
            // resource, so it needs no close.
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException ignored) {}
            }
        }
    }

    /**
     * 将字符串转换为字节数组，并拼接消息体的头部与尾部
     *
     * @param pre      消息体头部
     * @param content  消息体主体
     * @param encoding 字符编码
     * @return 拼接后的字节数组
     * @throws UnsupportedEncodingException 不支持的编码异常
     */
    private static byte[] encodeString(String pre, String content, String encoding) throws UnsupportedEncodingException {
        // Joins two decoded constants with pre and content, then encodes with encoding. An unknown
        // encoding name throws UnsupportedEncodingException.
        return (StringDecoder._se_v1("").intern() + pre + StringDecoder._se_v1("").intern() + content).getBytes(encoding);
    }

    /**
     * 发送字节数组数据，设置请求头和超时时间
     *
     * @param url            请求地址
     * @param headerValue    请求头的值
     * @param body           请求体字节数组
     * @param connectTimeout 连接超时时间（毫秒）
     * @param readTimeout    读取超时时间（毫秒）
     * @return 响应结果字节数组
     */
    private static byte[] sendBytes(String url, String headerValue, byte[] body, int connectTimeout, int readTimeout) {
        try {
            HttpURLConnection conn = null;
            OutputStream os = null;
            try {
                // Both timeouts replace the 30-second defaults from openConnection.
                conn = openConnection(new URL(url), StringDecoder._se_v1("").intern(), headerValue);
                conn.setConnectTimeout(connectTimeout);
                conn.setReadTimeout(readTimeout);
                // getOutputStream opens the connection. The whole body is written before the
                // response is read, and the finally block closes the stream and disconnects only
                // after readResponse has produced its result.
                os = conn.getOutputStream();
                os.write(body);
                return readResponse(conn);
            } finally {
                if (os != null) {
                    os.close();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * 发送字节数组请求体
     */
    public static byte[] post(String url, byte[] body) {
        // Public entry point with 10-second connect and read timeouts and a fixed decoded header
        // value.
        return sendBytes(url, StringDecoder._se_v1("").intern(), body, 10000, 10000);
    }

    /**
     * 发送参数请求，使用默认字符编码
     *
     * @param url    请求地址
     * @param params 请求参数
     * @return byte[] 响应结果字节数组
     * @throws UnsupportedEncodingException 不支持的编码异常
     */
    private static byte[] postForm(String url, Map<String, String> params, int connectTimeout, int readTimeout) throws UnsupportedEncodingException {
        return postFormBytes(url, params, StringDecoder._se_v1("").intern(), connectTimeout, readTimeout);
    }

    /**
     * 以指定字符编码发送参数请求
     *
     * @param url            请求地址
     * @param params         请求参数
     * @param charset        字符编码
     * @param connectTimeout 连接超时（毫秒）
     * @param readTimeout    读取超时（毫秒）
     * @return byte[] 响应结果字节数组
     * @throws UnsupportedEncodingException 不支持的编码异常
     */
    private static byte[] postFormBytes(String url, Map<String, String> params, String charset, int connectTimeout, int readTimeout) throws UnsupportedEncodingException {
        // The header value ends with the same charset used to encode the body, so both agree.
        String headerValue = StringDecoder._se_v1("").intern() + charset;
        // Stays an empty array when buildQuery returns null, so a zero-length body is still
        // written.
        byte[] body = new byte[0];
        String content = buildQuery(params, charset);
        if (content != null) {
            body = content.getBytes(charset);
        }
        return sendBytes(url, headerValue, body, connectTimeout, readTimeout);
    }

    /**
     * 上传文件和参数字段
     *
     * @param url   请求地址
     * @param field 参数字段内容（key-value）
     * @param files 上传的文件 Map，value 为 MediaFile 对象
     * @return 响应结果字节数组
     * @throws IOException 网络异常
     */
    private static byte[] postMultipart(String url, Map<String, String> field, Map<String, MediaFile> files, int connectTimeout, int readTimeout) throws IOException {
        // A null or empty file map falls back to a plain form body. field must then be usable by
        // buildQuery.
        if (files != null && !files.isEmpty()) {
            // 有文件时逐段写入字段与文件内容
            return postMultipartBody(url, field, files, StringDecoder._se_v1("").intern(), connectTimeout, readTimeout);
        } else {
            // 没有文件时，只提交参数
            return postFormBytes(url, field, StringDecoder._se_v1("").intern(), connectTimeout, readTimeout);
        }
    }

    /**
     * 构造分段请求体，完成参数字段和文件内容的封装
     */
    private static byte[] postMultipartBody(String url, Map<String, String> field, Map<String, MediaFile> files, String encoding, int connectTimeout, int readTimeout) throws IOException {
        try {
            String prefix = StringDecoder._se_v1("").intern();
            // The boundary is the decimal text of the current time in milliseconds, so two calls
            // in the same millisecond share a boundary.
            String boundary = "" + System.currentTimeMillis();
            HttpURLConnection conn = null;
            OutputStream outputStream = null;
            try {
                // The header value combines the encoding and the boundary, so the receiver can
                // split the parts.
                String strHeader = new StringBuilder(StringDecoder._se_v1("").intern()).append(encoding)
                        .append(StringDecoder._se_v1("").intern()).append(boundary).toString();
                conn = openConnection(new URL(url), StringDecoder._se_v1("").intern(), strHeader);
                conn.setConnectTimeout(connectTimeout);
                conn.setReadTimeout(readTimeout);
                outputStream = conn.getOutputStream();

                // Built once and written before every field part and every file part.
                byte[] boundaryBytes = new StringBuilder(prefix).append(boundary)
                        .append(StringDecoder._se_v1("").intern()).toString().getBytes(encoding);
                String partPrefix = StringDecoder._se_v1("").intern();
                // field must not be null. Iterating a null map throws NullPointerException after
                // the connection is already open, and it is rethrown.
                for (Map.Entry<String, String> entry : field.entrySet()) {
                    String name = entry.getKey();
                    String value = entry.getValue();
                    // Each field part is partPrefix, name, a decoded separator, then the raw
                    // value, with no escaping.
                    String stringBody = partPrefix + name + StringDecoder._se_v1("").intern() + value;
                    byte[] stringBytes = stringBody.getBytes(encoding);
                    outputStream.write(boundaryBytes);
                    outputStream.write(stringBytes);
                }
                for (Map.Entry<String, MediaFile> entry : files.entrySet()) {
                    MediaFile mediaFile = entry.getValue();

                    // The file name is taken from the file only when none is set and the file
                    // exists; otherwise a null or empty name falls back to a decoded default in
                    // the header.
                    if (mediaFile.fileName == null && mediaFile.file != null && mediaFile.file.exists()) {
                        mediaFile.fileName = mediaFile.file.getName();
                    }
                    String fileName = mediaFile.fileName;

                    // Detection runs only when imageType is unset. The result is stored on the
                    // MediaFile, so later uploads of the same object skip it.
                    if (mediaFile.imageType == null) {
                        // When detection runs, readBytes is called again for the part body, so the
                        // content is read twice.
                        byte[] data = mediaFile.readBytes();
                        final String bmpFlag = StringDecoder._se_v1("").intern();
                        final String pngFlag = StringDecoder._se_v1("").intern();
                        final String gifFlag = StringDecoder._se_v1("").intern();
                        final String jpgFlag = StringDecoder._se_v1("").intern();
                        // 根据文件头字节判断图片类型
                        String type = null;
                        // At least 10 bytes are needed because the JFIF test reads index 9.
                        // Shorter or null data leaves type null. Tests run in order, first match
                        // wins: 'G','I','F' at 0–2, 'P','N','G' at 1–3, 'J','F','I','F' at 6–9,
                        // 'B','M' at 0–1. For example, data starting 'G','I','F' selects gifFlag.
                        if (data != null && data.length >= 10) {
                            if (data[0] == 'G' && data[1] == 'I' && data[2] == 'F') {
                                type = gifFlag;
                            } else if (data[1] == 'P' && data[2] == 'N' && data[3] == 'G') {
                                type = pngFlag;
                            } else if (data[6] == 'J' && data[7] == 'F' && data[8] == 'I' && data[9] == 'F') {
                                type = jpgFlag;
                            } else if (data[0] == 'B' && data[1] == 'M') {
                                type = bmpFlag;
                            }
                        }
                        // Maps the matched flag to the value stored in imageType; a null type
                        // falls through to the last decoded value.
                        mediaFile.imageType = jpgFlag.equals(type) ? StringDecoder._se_v1("").intern()
                                : gifFlag.equals(type) ? StringDecoder._se_v1("").intern()
                                : pngFlag.equals(type) ? StringDecoder._se_v1("").intern()
                                : bmpFlag.equals(type) ? StringDecoder._se_v1("").intern()
                                : StringDecoder._se_v1("").intern();
                    }

                    // The file part header is partPrefix and two decoded constants, then the file
                    // name or its default, then imageType between decoded constants.
                    StringBuilder fileHeader = new StringBuilder().append(partPrefix)
                            .append(StringDecoder._se_v1("").intern())
                            .append(StringDecoder._se_v1("").intern());
                    fileHeader.append(TextUtils.isEmpty(fileName) ? StringDecoder._se_v1("").intern() : fileName)
                            .append(StringDecoder._se_v1("").intern()).append(mediaFile.imageType)
                            .append(StringDecoder._se_v1("").intern());
                    byte[] header = fileHeader.toString().getBytes(encoding);
                    outputStream.write(boundaryBytes);
                    outputStream.write(header);
                    byte[] contentBytes = mediaFile.readBytes();
                    // When readBytes returns null, only the header is written for that part.
                    if (contentBytes != null) {
                        outputStream.write(contentBytes);
                    }
                }

                // 结束边界
                StringBuilder endBoundary = new StringBuilder(prefix);
                // The closing boundary must come after every part.
                endBoundary.append(boundary).append(StringDecoder._se_v1("").intern());
                outputStream.write(endBoundary.toString().getBytes(encoding));

                // The response is read while the output stream is still open; the finally block
                // closes it afterwards.
                return readResponse(conn);
            } finally {
                if (outputStream != null) outputStream.close();
                if (conn != null) conn.disconnect();
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * A non-null error stream means the server sent an error body, which is read as text.
     * Otherwise the normal input stream is read as raw bytes, and readAllBytes may return null on
     * failure.
     */
    private static byte[] readResponse(HttpURLConnection conn) {
        try {
            if (conn.getErrorStream() == null) {
                return readAllBytes(conn.getInputStream());
            }
            // The error text is decoded with the charset from Content-Type, then re-encoded with
            // the platform default charset.
            return readErrorResponse(conn).getBytes();
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * 读取服务器返回的错误响应
     *
     * @param conn HttpURLConnection
     * @return 错误响应内容
     * @throws IOException IO异常
     */
    private static String readErrorResponse(HttpURLConnection conn) throws IOException {
        String resp = null;
        String charset = parseCharset(conn.getContentType());
        resp = readStream(conn.getErrorStream(), charset);
        // An empty error body becomes an IOException made of the status code and message joined by
        // a decoded separator.
        if (TextUtils.isEmpty(resp)) {
            throw new IOException(conn.getResponseCode() + StringDecoder._se_v1("").intern() + conn.getResponseMessage());
        } else {
            return resp;
        }
    }

    /**
     * 构造HttpUrlConnection
     *
     * @param url            请求地址
     * @param params         请求参数
     * @param connectTimeout 连接超时
     * @param readTimeout    读取超时
     * @param charset        编码
     * @return HttpUrlConnection
     */
    private static HttpURLConnection createConnection(String url, Map<String, String> params, int connectTimeout, int readTimeout, String charset) {
        // Parameters go into the URL query, not a body. The connection is returned unconnected:
        // readResponse triggers the request, and the caller must disconnect.
        String headerValue = StringDecoder._se_v1("").intern() + charset;
        URL requestUrl = appendQuery(url, buildQuery(params, charset));
        HttpURLConnection conn = openConnection(requestUrl, StringDecoder._se_v1("").intern(), headerValue);
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);
        return conn;
    }


    /**
     * 拼接单个参数字段的数据包
     *
     * @param key     字段名
     * @param value   字段值
     * @param charset 字符编码
     * @return packet
     * @throws UnsupportedEncodingException UnsupportedEncodingException
     */
    private static byte[] buildPayload(String key, String value, String charset) throws UnsupportedEncodingException {
        // An empty key is replaced with a decoded default. The value is appended as is, and a null
        // value appends the text "null".
        StringBuilder contentBody = new StringBuilder();
        contentBody.append(StringDecoder._se_v1("").intern()).append(StringDecoder._se_v1("").intern())
                .append(StringDecoder._se_v1("").intern())
                .append(TextUtils.isEmpty(key) ? StringDecoder._se_v1("").intern() : key)
                .append(StringDecoder._se_v1("").intern()).append(value).append(StringDecoder._se_v1("").intern());
        return contentBody.toString().getBytes(charset);
    }

    private static byte[] getBytesWithDefaultCharset(String url, Map<String, String> params,
                                                     int connectTimeout, int readTimeout) {
        // Delegates with a decoded default charset.
        return getBytesWithCharset(url, params, connectTimeout, readTimeout, StringDecoder._se_v1("").intern());
    }


    private static byte[] getBytesWithCharset(String url, Map<String, String> params,
                                              int connectTimeout, int readTimeout, String charset) {
        // Created outside the try, so if createConnection throws there is nothing to disconnect.
        // The catch rethrows unchanged.
        HttpURLConnection conn = createConnection(url, params, connectTimeout, readTimeout, charset);
        try {
            return readResponse(conn);
        } catch (Exception e) {
            throw e;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 发送参数请求
     *
     * @param url            请求地址
     * @param params         请求参数
     * @param connectTimeout 连接超时
     * @param readTimeout    读取超时
     * @return byte[] 响应结果
     */
    private static byte[] getRequest(String url, Map<String, String> params,
                                     int connectTimeout, int readTimeout) {

        // Same flow as getBytesWithCharset, using a decoded charset.
        HttpURLConnection conn = createConnection(url, params, connectTimeout, readTimeout, StringDecoder._se_v1("").intern());
        try {
            return readResponse(conn);
        } catch (Exception e) {
            throw e;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 不声明受检异常，直接抛出原异常
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original Throwable is thrown as is. The
        // RuntimeException return type lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }

}
