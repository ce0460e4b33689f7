package com.telnerex.hainan;

import com.telnerex.stub.server.TestStubServer;

/** Starts the stand-in back-end on loopback once and points the app's server settings at it. */
public final class TestBackend {
    private static TestStubServer server;
    private static String url;

    private TestBackend() {
    }

    /** Each Robolectric sandbox (one per graphics mode) holds its own server: the settings point at the one of the running test. */
    public static synchronized TestStubServer start() {
        try {
            if (server == null) {
                server = new TestStubServer();
                url = "http://127.0.0.1:" + server.start(0) + "/";
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("server.url", url);
        System.setProperty("older.server.url", url);
        System.setProperty("report.server.url", url);
        System.setProperty("sa.server.url", url + "sa");
        System.setProperty("h5.url", url + "pages/");
        System.setProperty("mqtt.server.url", "tcp://127.0.0.1:" + server.getMqttPort());
        return server;
    }
}
