/*
 * Deploys the webapp from src/main/webapp in an embedded Jetty server on a free port. It then
 * checks both the HTTP answers and the datapoints the plugin ships to a CollectorStub over gRPC.
 * Configuration is set as system properties before Jetty starts, so it exists by the time the
 * webapp initializes. Each request is matched to its datapoint by the url the datapoint carries,
 * since the shared queue may also hold datapoints of other requests.
 */
package io.peltaro.plugins.java.testing.jersey1x;

import io.peltaro.stubs.collector.CollectorStub;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The webapp as its web.xml joins it, in Jetty, shipping to a collector over gRPC.
 */
public class Jersey1xWebAppTest {

    private static final BlockingQueue<String> received = new LinkedBlockingQueue<>();
    private static CollectorStub collector;
    private static Server server;
    private static String base;

    @BeforeClass
    public static void start() throws Exception {
        // The stub starts first because its gRPC port must be in the properties before the webapp
        // is deployed.
        collector = new CollectorStub(received::add).start(0, 0);
        System.setProperty("peltaro.username", "demo");
        System.setProperty("peltaro.apikey", "demo-key");
        System.setProperty("peltaro.host", "localhost");
        System.setProperty("peltaro.apiconnector.protobuf.port", String.valueOf(collector.getGrpcPort()));
        System.setProperty("peltaro.blocking.username", "guest");
        System.setProperty("peltaro.blocking.password", "guest");

        server = new Server(0);
        WebAppContext webapp = new WebAppContext("src/main/webapp", "/");
        // With parent loader priority the webapp resolves classes from the test classpath first
        // instead of its own copies.
        webapp.setParentLoaderPriority(true);
        server.setHandler(webapp);
        server.start();
        // The real port is read after start, because the server was created with port 0.
        base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
        collector.stop();
    }

    private static String get(String path) throws Exception {
        try (InputStream in = new URL(base + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String awaitDatapoint(String path) throws InterruptedException {
        // Skips datapoints for other urls until one matches or none arrives for ten seconds. The
        // url compared is the absolute request url without its query string.
        for (String json; (json = received.poll(10, TimeUnit.SECONDS)) != null; ) {
            if (json.contains("\"url\":\"" + base + path + "\"")) {
                return json;
            }
        }
        // fail throws, so the return below it only satisfies the compiler.
        fail("no datapoint for " + path);
        return null;
    }

    @Test
    public void resourcesAnswerAndEachRequestShipsItsDatapoint() throws Exception {
        assertEquals("{\"username\":\"alice\",\"id\":7}", get("/customer/get?username=alice&id=7"));
        String datapoint = awaitDatapoint("/customer/get");
        assertTrue(datapoint.contains("\"username\":\"alice\""));
        assertTrue(datapoint.contains("Received get customer request 7"));

        assertTrue(get("/customerxml/get?username=bob&id=8").contains("<username>bob</username>"));
        assertTrue(awaitDatapoint("/customerxml/get").contains("\"username\":\"bob\""));
    }
}
