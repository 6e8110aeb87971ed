// Stand-in for the GTC servers, which can't be had here: a small HTTP server on this machine that keeps
// the module configs, dynamic configs and files that its operator puts on it, hands them out, gives
// device ids, and keeps the reports it receives. Bodies of apps registered with registerApp travel
// encrypted the way CryptoInterceptor does it.
package com.getui.gtc.standin;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.http.crypt.CryptoInterceptor;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class GtcServer {
    private final HttpServer server;
    private final Map<String, String> appSecrets = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> moduleConfigs = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> appConfigs = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, String> deviceIds = new ConcurrentHashMap<>();
    public final List<String> reports = new ArrayList<>();

    /** Starts on a free port of the loopback address. */
    public GtcServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/config", exchange -> answer(exchange, body -> {
            Map<String, String> config = moduleConfigs.get(body.optString("module"));
            return config == null ? new JSONObject().put("code", 1).put("msg", "no config")
                    : new JSONObject().put("code", 0).put("payload", new JSONObject(config));
        }));
        server.createContext("/dyc", exchange -> answer(exchange, body -> {
            Map<String, String> config = appConfigs.get(body.optString("appId"));
            return config == null ? new JSONObject().put("code", 1).put("msg", "no config")
                    : new JSONObject().put("code", 0).put("configs", new JSONObject(config));
        }));
        server.createContext("/deviceinfo", exchange -> answer(exchange, body -> {
            String local = body.toString();
            deviceIds.putIfAbsent(local, UUID.randomUUID().toString().replace("-", ""));
            return new JSONObject().put(StringDecoder._se_v1("").intern(), 0).put(StringDecoder._se_v1("").intern(), "ok")
                    .put(StringDecoder._se_v1("").intern(), new JSONObject().put(StringDecoder._se_v1("").intern(), deviceIds.get(local)));
        }));
        server.createContext("/report", exchange -> answer(exchange, body -> {
            synchronized (reports) {
                reports.add(body.toString());
            }
            return new JSONObject().put("code", 0);
        }));
        server.createContext("/files/", exchange -> {
            byte[] file = files.get(exchange.getRequestURI().getPath().substring("/files/".length()));
            send(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file);
        });
        server.start();
    }

    public String url(String path) {
        return "http://localhost:" + server.getAddress().getPort() + path;
    }

    public void registerApp(String appKey, String appSecret) {
        appSecrets.put(appKey, appSecret);
    }

    public void putModuleConfig(String module, Map<String, String> config) {
        moduleConfigs.put(module, config);
    }

    public void putAppConfig(String appId, Map<String, String> config) {
        appConfigs.put(appId, config);
    }

    public void putFile(String name, byte[] content) {
        files.put(name, content);
    }

    public void stop() {
        server.stop(0);
    }

    private interface Handler {
        JSONObject handle(JSONObject body) throws Exception;
    }

    private void answer(HttpExchange exchange, Handler handler) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(bytes);
            }
            String appKey = exchange.getRequestHeaders().getFirst(CryptoInterceptor.HEADER_APP_KEY);
            byte[] body = bytes.toByteArray();
            if (appKey != null) {
                String secret = appSecrets.get(appKey);
                if (secret == null) {
                    send(exchange, 403, new byte[0]);
                    return;
                }
                body = CryptoInterceptor.open(CryptoInterceptor.key(secret), body);
            }
            byte[] reply = handler.handle(new JSONObject(new String(body, StandardCharsets.UTF_8))).toString().getBytes(StandardCharsets.UTF_8);
            if (appKey != null) {
                exchange.getResponseHeaders().add(CryptoInterceptor.HEADER_CRYPT, "1");
                reply = CryptoInterceptor.seal(CryptoInterceptor.key(appSecrets.get(appKey)), reply);
            }
            send(exchange, 200, reply);
        } catch (Exception e) {
            send(exchange, 400, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
