package com.meizu.cloud.pushsdk.networking;

import android.net.Uri;

import com.meizu.cloud.pushsdk.image.ResponseCloser;
import com.meizu.cloud.pushsdk.networking.common.RequestHandler;
import com.meizu.cloud.pushsdk.networking.common.RequestMethod;
import com.meizu.cloud.pushsdk.networking.error.NetworkException;
import com.meizu.cloud.pushsdk.networking.http.ApiResult;
import com.meizu.cloud.pushsdk.networking.http.Response;
import com.meizu.cloud.pushsdk.networking.io.BodyReader;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The push SDK's HTTP client: form POST, GET with a query, multipart upload. A URL without a scheme is taken
 * relative to the push server named by the system property "meizu.push.server" (e.g. http://127.0.0.1:8080/).
 */
public class NetworkClient {
    public static final String SERVER_PROPERTY = "meizu.push.server";

    /** keeps the server's cookies between requests */
    public static synchronized void initialize() {
        if (CookieHandler.getDefault() == null) {
            CookieHandler.setDefault(new CookieManager());
        }
    }

    public static String resolve(String url) {
        return url.startsWith("http") ? url : System.getProperty(SERVER_PROPERTY, "") + url;
    }

    public static Builder post(String url) {
        return new Builder("POST", url);
    }

    public static Builder get(String url) {
        return new Builder("GET", url);
    }

    public static Builder upload(String url) {
        return new Builder("UPLOAD", url);
    }

    public static class Builder {
        private final String method;
        private final String url;
        private final Map<String, String> params = new LinkedHashMap<>();
        private String fileField;
        private File file;

        Builder(String method, String url) {
            this.method = method;
            this.url = url;
        }

        public Builder params(Map<String, String> params) {
            this.params.putAll(params);
            return this;
        }

        public Builder file(String field, File file) {
            this.fileField = field;
            this.file = file;
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }

    public static class Request {
        private static final String BOUNDARY = "----MzPushBoundary";
        private final Builder builder;

        Request(Builder builder) {
            this.builder = builder;
        }

        private String query() {
            Uri.Builder query = new Uri.Builder();
            for (Map.Entry<String, String> entry : builder.params.entrySet()) {
                query.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            String encoded = query.build().getEncodedQuery();
            return encoded == null ? "" : encoded;
        }

        public ApiResult<String> execute() {
            RequestHandler handler = new RequestHandler(RequestMethod.STRING);
            Response response = null;
            try {
                String url = resolve(builder.url);
                boolean get = "GET".equals(builder.method);
                if (get && !builder.params.isEmpty()) {
                    url += (url.contains("?") ? "&" : "?") + query();
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                connection.setRequestMethod(get ? "GET" : "POST");
                if ("POST".equals(builder.method)) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(query().getBytes(StandardCharsets.UTF_8));
                    }
                } else if ("UPLOAD".equals(builder.method)) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
                    writeMultipart(connection.getOutputStream());
                }
                int code = connection.getResponseCode();
                boolean ok = code >= 200 && code < 300;
                InputStream stream = ok ? connection.getInputStream() : connection.getErrorStream();
                response = new Response(code, stream);
                if (!ok) {
                    return ApiResult.failure(handler.parseError(new NetworkException(response)));
                }
                byte[] body = response.body() == null ? new byte[0] : BodyReader.of(response.body().source()).readBytes();
                return ApiResult.success(new String(body, StandardCharsets.UTF_8));
            } catch (Exception e) {
                return ApiResult.failure(new NetworkException(e));
            } finally {
                ResponseCloser.closeResponse(response, handler);
            }
        }

        private void writeMultipart(OutputStream stream) throws Exception {
            try (DataOutputStream out = new DataOutputStream(stream)) {
                for (Map.Entry<String, String> entry : builder.params.entrySet()) {
                    out.writeBytes("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n");
                    out.write(entry.getValue().getBytes(StandardCharsets.UTF_8));
                    out.writeBytes("\r\n");
                }
                if (builder.file != null) {
                    out.writeBytes("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + builder.fileField
                            + "\"; filename=\"" + builder.file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                    try (InputStream in = new FileInputStream(builder.file)) {
                        out.write(BodyReader.of(in).readBytes());
                    }
                    out.writeBytes("\r\n");
                }
                out.writeBytes("--" + BOUNDARY + "--\r\n");
            }
        }
    }
}
