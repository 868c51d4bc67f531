package com.dorvedor.demoapp;

import com.sun.net.httpserver.HttpServer;

import chatserver.ChatServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

/**
 * Starts the chat server replacement (stubs/) once on a free loopback port and points the app's
 * setting at it, before the manifest's Application reads it in onCreate.
 */
public final class ChatServerHost {

    private static ChatServer server;

    private ChatServerHost() {
    }

    public static synchronized ChatServer server() {
        if (server == null) {
            server = new ChatServer(DemoSdkHelper.getAppKey());
            try {
                System.setProperty("chat.server.url", server.start());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /**
     * A server of the test's own on a free loopback port, for replies the chat server never gives:
     * each request under the path is answered 200 with the reply's text, typed as contentType
     * (none when null). Stop it with stop(0).
     */
    public static HttpServer replying(String path, String contentType, Callable<String> reply) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext(path, exchange -> {
            byte[] body;
            try {
                body = reply.call().getBytes(StandardCharsets.UTF_8);
            } catch (Exception e) {
                throw new IOException(e);
            }
            if (contentType != null) {
                exchange.getResponseHeaders().set("Content-Type", contentType);
            }
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        http.start();
        return http;
    }
}
