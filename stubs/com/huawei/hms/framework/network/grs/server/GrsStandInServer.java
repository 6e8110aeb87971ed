package com.huawei.hms.framework.network.grs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for a GRS server, on HTTPS at localhost (port from the setting "grs.server.port", 0 for any free one),
 * with a self-signed certificate made by the JDK's keytool. A query names its services in the body as a JSON
 * array under "services"; the answer gives each of them, under each key the query lists in "keys", a url on
 * this server: {"services": {service: {key: url}}}.
 */
public class GrsStandInServer {
    public static final String PASSWORD = "standin";

    private final HttpsServer server;
    private final AtomicInteger requests = new AtomicInteger();

    public GrsStandInServer() throws IOException, GeneralSecurityException, InterruptedException {
        File store = File.createTempFile("grs-standin", ".p12");
        store.delete();
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "grs", "-keyalg", "RSA",
                "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1", "-validity", "2",
                "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", PASSWORD)
                .redirectErrorStream(true).start();
        process.getInputStream().readAllBytes();
        if (process.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        store.delete();
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        int port = Integer.getInteger("grs.server.port", 0);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        server.createContext("/", this::answer);
        server.start();
    }

    public String getUrl() {
        return "https://localhost:" + server.getAddress().getPort();
    }

    public int getRequestCount() {
        return requests.get();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        requests.incrementAndGet();
        byte[] body;
        int status = 200;
        try {
            JSONObject query = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            JSONArray services = query.getJSONArray("services");
            JSONArray keys = query.getJSONArray("keys");
            JSONObject answer = new JSONObject();
            for (int i = 0; i < services.length(); i++) {
                JSONObject urls = new JSONObject();
                for (int j = 0; j < keys.length(); j++) {
                    urls.put(keys.getString(j), getUrl() + "/" + services.getString(i) + "/" + keys.getString(j));
                }
                answer.put(services.getString(i), urls);
            }
            body = new JSONObject().put("services", answer).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            status = 400;
            body = e.getMessage().getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
