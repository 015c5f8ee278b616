/*
 * Runs one connector class inside a full PeltaRoApplication Spring context and checks what reaches
 * a CollectorStub listening on ports chosen at startup. The stub is started while Spring resolves
 * properties, so its ports are known before the connector is configured. Every JSON body the stub
 * receives lands in the shared static queue. Subclasses name the connector class they expect. The
 * tests send datapoints through the autowired connector, or through fresh beans built from that
 * class, and read them back in arrival order with next. Because the queue is static, each test
 * must consume exactly the datapoints it causes to arrive.
 */
package io.peltaro.plugins.java.connectors;

import io.peltaro.lib.entity.proto.Datapoint;
import io.peltaro.plugins.java.core.PeltaRo;
import io.peltaro.plugins.java.core.PeltaRoApplication;
import io.peltaro.plugins.java.core.connectors.AbstractApiCollector;
import io.peltaro.plugins.java.core.connectors.ApiConnector;
import io.peltaro.proto.shaded.com.google.protobuf.util.JsonFormat;
import io.peltaro.stubs.collector.CollectorStub;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.AutowireCapableBeanFactory;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.context.TestPropertySource;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.util.ReflectionTestUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A connector jar as an app takes it: the only ApiConnector of a PeltaRoApplication context, shipping to the
 * collector stand-in that this test starts on free ports. Shared by the tests of both connectors.
 */
@RunWith(SpringRunner.class)
@ContextConfiguration(classes = PeltaRoApplication.class)
@TestPropertySource(properties = {"peltaro.username=tester", "peltaro.apikey=key-1", "peltaro.host=localhost"})
public abstract class ConnectorTestBase {

    // Filled by the stub's callback with one JSON string per received datapoint. It is static
    // because it must exist before any test instance does.
    private static final BlockingQueue<String> received = new LinkedBlockingQueue<>();
    private static CollectorStub collector;

    // The class the context must wire as its single ApiConnector, and the class from which extra
    // connectors are built.
    private final Class<? extends AbstractApiCollector> connectorClass;

    @Autowired
    private ApiConnector connector;

    @Autowired
    private AutowireCapableBeanFactory beans;

    protected ConnectorTestBase(Class<? extends AbstractApiCollector> connectorClass) {
        this.connectorClass = connectorClass;
    }

    // Spring calls this before the context refreshes, so the stub must already be running here.
    // The port suppliers are read back from it, and the static collector assigned here is the one
    // stopCollector closes.
    @DynamicPropertySource
    static void collectorPorts(DynamicPropertyRegistry registry) throws Exception {
        collector = new CollectorStub(received::add).start(0, 0);
        registry.add("peltaro.apiconnector.http.port", collector::getHttpPort);
        registry.add("peltaro.apiconnector.protobuf.port", collector::getGrpcPort);
    }

    @AfterClass
    public static void stopCollector() {
        collector.stop();
    }

    @Test
    public void shipsDatapointAppliedThroughPeltaRo() throws Exception {
        // Fails first if the context wired a different connector, so the assertions below test the
        // intended transport.
        assertEquals(connectorClass, connector.getClass());
        // The shared connector may already be initialized by the other test using the same
        // context.
        initializeOnce();
        PeltaRo.apply(builder -> {
            PeltaRo.addInput("name", "Jürgen");
            PeltaRo.addContext("url", "/orders");
        });

        Datapoint datapoint = next();
        assertEquals("Jürgen", datapoint.getInputMap().get("name"));
        assertEquals("/orders", datapoint.getContextMap().get("url"));
        assertEquals("tester", datapoint.getMetaMap().get("user"));
        assertEquals("key-1", datapoint.getMetaMap().get("apikey"));
    }

    @Test
    public void dropsBeforeInitializeEmptyAndAfterShutdown() throws Exception {
        // A bean built outside the context leaves the shared connector untouched. The send before
        // initialize and the empty builder are expected to produce nothing, so the first body read
        // must be "delivered".
        AbstractApiCollector fresh = beans.createBean(connectorClass);
        fresh.sendAsync(datapoint("before initialize"));
        fresh.initialize();
        fresh.sendAsync(Datapoint.newBuilder());
        fresh.sendAsync(datapoint("delivered"));
        assertEquals("delivered", next().getContextMap().get("step"));

        // After shutdown the shared connector sends a marker, and next must return that marker
        // rather than the datapoint sent after shutdown.
        fresh.shutdown();
        fresh.sendAsync(datapoint("after shutdown"));
        initializeOnce();
        connector.sendAsync(datapoint("marker"));
        assertEquals("marker", next().getContextMap().get("step"));
    }

    /**
     * Sends through a new connector pointed at the port and waits for the error it logs; nothing may be thrown.
     */
    protected void assertLogged(int port, String text) throws Exception {
        // The port field is overwritten by reflection before initialize, so this connector sends
        // to the given port instead of the stub.
        AbstractApiCollector sender = beans.createBean(connectorClass);
        ReflectionTestUtils.setField(sender, "port", port);
        sender.initialize();
        // System.err is swapped for an autoflushing buffer so the connector's asynchronous error
        // output can be searched. The finally block restores it even if the wait is interrupted.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            sender.sendAsync(datapoint("failing"));
            // Checks the buffer every 100 ms, at most 100 times, which gives the error about ten
            // seconds to appear.
            for (int i = 0; i < 100 && !log.toString().contains(text); i++) {
                Thread.sleep(100);
            }
        } finally {
            System.setErr(err);
            sender.shutdown();
        }
        // The buffer contents serve as the failure message. The empty queue shows the failing send
        // never reached the stub.
        assertTrue(log.toString(), log.toString().contains(text));
        assertTrue(received.isEmpty());
    }

    private void initializeOnce() {
        if (!connector.isInitialized()) {
            connector.initialize();
        }
    }

    // Tags each datapoint with a "step" context entry so a test can tell which send was delivered.
    private static Datapoint.Builder datapoint(String step) {
        return Datapoint.newBuilder().putContext("step", step);
    }

    // Waits up to ten seconds for the next body and parses it into a Datapoint with protobuf's
    // JSON parser.
    private static Datapoint next() throws Exception {
        String json = received.poll(10, TimeUnit.SECONDS);
        Datapoint.Builder datapoint = Datapoint.newBuilder();
        JsonFormat.parser().merge(json, datapoint);
        return datapoint.build();
    }
}
