package com.getui.gtc.base.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * An HTTP client over HttpURLConnection. A call runs the client's interceptors, then the request's
 * crypt interceptor, then the connection. A status of 400 or more is an IOException.
 */
public final class GtHttpClient {
    private final List<Interceptor> interceptors;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private GtHttpClient(List<Interceptor> interceptors) {
        this.interceptors = interceptors;
    }

    public Call newCall(final Request request) {
        return new Call() {
            @Override
            public Response execute() throws IOException {
                List<Interceptor> chain = new ArrayList<>(interceptors);
                if (request.cryptInterceptor != null) {
                    chain.add(request.cryptInterceptor);
                }
                return new RealChain(chain, 0, request).proceed(request);
            }

            @Override
            public void enqueue(final Callback callback) {
                final Call call = this;
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        Response response;
                        try {
                            response = execute();
                        } catch (Exception e) {
                            callback.onFailure(call, e);
                            return;
                        }
                        callback.onResponse(call, response);
                    }
                });
            }

            @Override
            public Request request() {
                return request;
            }
        };
    }

    private static final class RealChain implements Interceptor.Chain {
        private final List<Interceptor> interceptors;
        private final int index;
        private final Request request;

        RealChain(List<Interceptor> interceptors, int index, Request request) {
            this.interceptors = interceptors;
            this.index = index;
            this.request = request;
        }

        @Override
        public Request request() {
            return request;
        }

        @Override
        public Response proceed(Request request) throws IOException {
            if (index < interceptors.size()) {
                return interceptors.get(index).intercept(new RealChain(interceptors, index + 1, request));
            }
            return connect(request);
        }
    }

    private static Response connect(Request request) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(request.url()).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod(request.method);
            for (Map.Entry<String, String> header : request.headers.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            if (request.body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", request.body.contentType == null ? "" : request.body.contentType.value);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(request.body.content);
                }
            }
            int code = conn.getResponseCode();
            if (code >= 400) {
                throw new IOException("HTTP " + code + " from " + request.url());
            }
            Map<String, String> headers = new HashMap<>();
            for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
                if (header.getKey() != null && !header.getValue().isEmpty()) {
                    headers.put(header.getKey().toLowerCase(), header.getValue().get(0));
                }
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    bytes.write(buf, 0, n);
                }
            }
            return new Response(request, code, headers, bytes.toByteArray());
        } finally {
            conn.disconnect();
        }
    }

    public static final class Builder {
        private final List<Interceptor> interceptors = new ArrayList<>();

        public Builder addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public GtHttpClient build() {
            return new GtHttpClient(new ArrayList<>(interceptors));
        }
    }
}
