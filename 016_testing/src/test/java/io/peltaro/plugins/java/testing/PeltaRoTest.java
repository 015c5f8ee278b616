/*
 * Tests the static PeltaRo API end to end through the queue that CollectorTestService fills.
 * Outside a request, apply ships a datapoint at once; when request handling is set, data builds up
 * until ship is called. setDisabled and setEnabled work as a count. PeltaRo.clear runs after every
 * test, because the tests change this shared state.
 */
package io.peltaro.plugins.java.testing;

import io.peltaro.lib.entity.proto.Datapoint;
import io.peltaro.lib.entity.proto.GeneratedBy;
import io.peltaro.plugins.java.core.PeltaRo;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.springframework.test.context.TestPropertySource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * These credentials come back in the shipped datapoint's meta as user and apikey.
 */
@TestPropertySource(properties = {"peltaro.username=acme", "peltaro.apikey=secret-key"})
public class PeltaRoTest extends CollectorTestService {

    @After
    public void reset() {
        PeltaRo.clear();
    }

    private List<Datapoint> shipped() {
        return new ArrayList<>(getQueue());
    }

    // No ship call is made here: outside a request, apply alone must put one datapoint in the
    // queue.
    @Test
    public void applyShipsTheGivenDataWithEnvironmentAndProviderMeta() {
        PeltaRo.apply(builder -> {
            PeltaRo.addInput("name", "alice");
            PeltaRo.addContext("url", "/orders");
            PeltaRo.addEndpoint("service", "orders");
            PeltaRo.addMetaContext("team", "shop");
            PeltaRo.addThrowable(new IllegalStateException("broken"));
        });

        List<Datapoint> datapoints = shipped();
        assertEquals(1, datapoints.size());
        Datapoint datapoint = datapoints.get(0);
        assertEquals("alice", datapoint.getInputOrThrow("name"));
        assertEquals("/orders", datapoint.getContextOrThrow("url"));
        assertEquals("orders", datapoint.getEndpointOrThrow("service"));
        assertEquals("shop", datapoint.getMetaOrThrow("team"));
        // The throwable becomes an error holding the exception class name and its message, marked
        // as generated by the plugin.
        assertEquals(IllegalStateException.class.getName(), datapoint.getErrors(0).getType());
        assertEquals("broken", datapoint.getErrors(0).getDescription());
        assertEquals(GeneratedBy.PLUGIN, datapoint.getErrors(0).getGeneratedBy());
        // The plugin adds JVM environment values as endpoints: the OS name and Java version are
        // taken from system properties, and only the presence of the memory size is checked.
        assertEquals(System.getProperty("os.name"), datapoint.getEndpointOrThrow("os.name"));
        assertEquals(System.getProperty("java.version"), datapoint.getEndpointOrThrow("java.version"));
        assertTrue(datapoint.containsEndpoint("memory.size"));
        assertEquals("peltaro-java", datapoint.getMetaOrThrow("provider"));
        assertEquals("acme", datapoint.getMetaOrThrow("user"));
        assertEquals("secret-key", datapoint.getMetaOrThrow("apikey"));
    }

    // With two setDisabled calls, one setEnabled still leaves PeltaRo disabled, so neither "a" nor
    // "b" ships.
    @Test
    public void nestedDisablesNeedAsManyEnables() {
        PeltaRo.setDisabled();
        PeltaRo.setDisabled();
        PeltaRo.apply(builder -> PeltaRo.addInput("a", "1"));
        PeltaRo.setEnabled();
        PeltaRo.apply(builder -> PeltaRo.addInput("b", "2"));
        assertTrue(shipped().isEmpty());

        // The second call brings the count to zero. The third shows that extra enables are
        // accepted without going negative.
        PeltaRo.setEnabled();
        PeltaRo.setEnabled();
        assertFalse(PeltaRo.isDisabled());
        PeltaRo.apply(builder -> PeltaRo.addInput("c", "3"));
        assertEquals(1, shipped().size());
        assertEquals("3", shipped().get(0).getInputOrThrow("c"));
        // The input added while disabled was dropped and does not reappear in the later datapoint.
        assertFalse(shipped().get(0).containsInput("a"));

        // the extra setEnabled above did not go below zero, so one setDisabled disables again
        PeltaRo.setDisabled();
        assertTrue(PeltaRo.isDisabled());
    }

    // While a request is being handled, each apply only adds to the same datapoint, and nothing
    // reaches the queue before ship.
    @Test
    public void insideARequestDataBuildsUpUntilShip() {
        PeltaRo.setHandlingRequest(true);
        PeltaRo.apply(builder -> PeltaRo.addInput("first", "1"));
        PeltaRo.apply(builder -> PeltaRo.addInput("second", "2"));
        assertTrue(shipped().isEmpty());

        PeltaRo.ship();

        assertEquals(1, shipped().size());
        assertEquals("1", shipped().get(0).getInputOrThrow("first"));
        assertEquals("2", shipped().get(0).getInputOrThrow("second"));
        // After shipping, PeltaRo is no longer initialized, so the next request starts from fresh
        // state.
        assertFalse(PeltaRo.isInitialized());
    }
}
