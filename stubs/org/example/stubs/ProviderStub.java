package org.example.stubs;

import cn.hutool.core.io.IoUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in, in memory, for the providers the module calls and this machine cannot reach: Aliyun
 * OSS (path-style PUT and HEAD of objects).
 */
public class ProviderStub implements Closeable {

    /** Stored objects by path, "/bucket/key". */
    public static final Map<String, byte[]> OBJECTS = new ConcurrentHashMap<>();

    private final HttpServer server;

    public ProviderStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        exchange.getResponseHeaders().add("x-oss-request-id", "stub");
        if ("PUT".equals(exchange.getRequestMethod())) {
            OBJECTS.put(path, IoUtil.readBytes(exchange.getRequestBody()));
            exchange.getResponseHeaders().add("ETag", "\"stub\"");
            exchange.sendResponseHeaders(200, -1);
        } else if (OBJECTS.containsKey(path)) {
            exchange.getResponseHeaders().add("ETag", "\"stub\"");
            exchange.sendResponseHeaders(200, -1);
        } else {
            exchange.sendResponseHeaders(404, -1);
        }
        exchange.close();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
