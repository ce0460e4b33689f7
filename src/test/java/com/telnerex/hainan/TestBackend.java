package com.telnerex.hainan;

import com.telnerex.stub.server.StubServer;

/** Starts the stand-in back-end on loopback once and points the app's server settings at it. */
public final class TestBackend {
    private static StubServer server;

    private TestBackend() {
    }

    public static synchronized StubServer start() {
        if (server == null) {
            try {
                server = new StubServer();
                String url = "http://127.0.0.1:" + server.start(0) + "/";
                System.setProperty("server.url", url);
                System.setProperty("older.server.url", url);
                System.setProperty("report.server.url", url);
                System.setProperty("sa.server.url", url + "sa");
                System.setProperty("h5.url", url + "pages/");
                System.setProperty("mqtt.server.url", "tcp://127.0.0.1:" + server.getMqttPort());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }
}
