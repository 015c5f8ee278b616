/*
 * Checks that the JSON connector, through ConnectorTestBase's assertLogged, logs and does not
 * throw both when the server answers 500 and when nothing listens on the port.
 */
package io.peltaro.plugins.java.connectors.json;

import com.sun.net.httpserver.HttpServer;
import io.peltaro.plugins.java.connectors.ConnectorTestBase;

import java.net.InetSocketAddress;
import java.net.ServerSocket;

import org.junit.Test;

public class PeltaRoConnectorTest extends ConnectorTestBase {

    public PeltaRoConnectorTest() {
        super(PeltaRoConnector.class);
    }

    @Test
    public void logsNon2xxAndUnreachableWithoutThrowing() throws Exception {
        HttpServer failing = HttpServer.create(new InetSocketAddress(0), 0);
        failing.createContext("/", exchange -> {
            // A length of -1 sends the status with no response body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        try {
            assertLogged(failing.getAddress().getPort(), "Sending datapoint unsuccessful. [500]");
        } finally {
            failing.stop(0);
        }
        int closedPort;
        // Binding port 0 and closing the socket at once yields a free local port that very likely
        // has no listener when the connector tries it.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        assertLogged(closedPort, "Sending datapoint failure.");
    }
}
