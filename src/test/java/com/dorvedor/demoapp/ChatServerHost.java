package com.dorvedor.demoapp;

import chatserver.ChatServer;

import java.io.IOException;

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
}
