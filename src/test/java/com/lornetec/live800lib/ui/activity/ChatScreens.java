package com.lornetec.live800lib.ui.activity;

import com.dorvedor.demoapp.ChatServerHost;

import org.junit.After;
import org.junit.BeforeClass;

/**
 * Tests of the chat screens against the chat server replacement: the server runs before the app
 * starts, and after each test its screens are closed and the server is back in robot mode.
 */
public abstract class ChatScreens {

    @BeforeClass
    public static void startServer() {
        ChatServerHost.server();
    }

    @After
    public void closeScreens() {
        ChatDriver.closeAll();
        ChatServerHost.server().setOperatorMode(false);
    }
}
