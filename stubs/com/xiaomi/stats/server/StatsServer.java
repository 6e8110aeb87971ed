// Stand-in for the Xiaomi stats server, which can't be had here: a small HTTP server on this machine
// that takes the uploads (one JSON record a line) and keeps the records it received.
package com.xiaomi.stats.server;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class StatsServer {
    private final HttpServer server;
    private final List<String> records = new ArrayList<>();

    /** Starts on a free port of the loopback address. */
    public StatsServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/stats", exchange -> {
            if (!"POST".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(405, -1);
                exchange.close();
                return;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            synchronized (records) {
                for (String line : body.toString(StandardCharsets.UTF_8).split("\n")) {
                    if (!line.isEmpty()) {
                        records.add(line);
                    }
                }
                records.notifyAll();
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/stats";
    }

    /** The records received so far, after waiting up to timeoutMillis for at least count of them. */
    public List<String> records(int count, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        synchronized (records) {
            while (records.size() < count && System.currentTimeMillis() < end) {
                records.wait(Math.max(1, end - System.currentTimeMillis()));
            }
            return new ArrayList<>(records);
        }
    }

    public void stop() {
        server.stop(0);
    }
}
