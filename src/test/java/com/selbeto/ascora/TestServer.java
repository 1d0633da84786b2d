package com.selbeto.ascora;

import com.selbeto.ascora.server.ReplacementServer;

import java.io.IOException;
import java.nio.file.Path;

/**
 * The replacement server (stubs/server) on the loopback port that the pom points the app at
 * (test.server.port),
 * with a fresh store from the example data file each time a test starts it.
 */
public final class TestServer {
    private static ReplacementServer server;

    private TestServer() {
    }

    public static synchronized ReplacementServer start() throws IOException {
        stop();
        server = ReplacementServer.start(Integer.getInteger("ascora.test.port", 18090), Path.of("stubs/server/data/example.json"));
        return server;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }
}
