/*
 * Checks the log4j 1 appender in the Spring test context. Each log event ends up in a shipped
 * datapoint whose error holds the message, the logging class and line, the exception type if there
 * is one, and PLUGIN as its origin. Events logged from a class annotated with NoLog are not
 * shipped, and reset clears PeltaRo's thread state after each test.
 */
package io.peltaro.plugins.java.logging;

import io.peltaro.lib.entity.proto.Datapoint;
import io.peltaro.lib.entity.proto.Error;
import io.peltaro.lib.entity.proto.GeneratedBy;
import io.peltaro.plugins.java.core.PeltaRo;
import io.peltaro.plugins.java.core.logging.NoLog;
import io.peltaro.plugins.java.testing.CollectorTestService;

import org.apache.log4j.Logger;
import org.junit.After;
import org.junit.Test;
import org.springframework.test.context.TestPropertySource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Log4jAppenderConfig, found by the context's scan, attaches the appender to log4j's root logger.
 */
@TestPropertySource(properties = {"peltaro.username=acme", "peltaro.apikey=secret-key"})
public class Log4jAppenderTest extends CollectorTestService {

    @NoLog
    static class Quiet {
        void log() {
            Logger.getLogger(Quiet.class).error("not shipped");
        }
    }

    @After
    public void reset() {
        PeltaRo.clear();
    }

    @Test
    public void logEventBecomesAnErrorInTheShippedDatapoint() {
        Logger.getLogger("orders").info("plain event");
        Logger.getLogger("orders").error("order failed", new IllegalStateException("broken"));

        // Two events give two datapoints, so here each event is shipped in its own datapoint.
        assertEquals(2, getQueue().size());
        Error plain = getQueue().stream().findFirst().get().getErrors(0);
        assertEquals("plain event", plain.getDescription());
        // The location is the class that called the logger, not the logger name orders.
        assertEquals(Log4jAppenderTest.class.getName(), plain.getLocation());
        assertTrue(plain.getLine() > 0);
        // Protobuf returns an empty string for an unset field, so an event with no exception
        // leaves type unset.
        assertEquals("", plain.getType());

        Datapoint datapoint = getQueue().stream().skip(1).findFirst().get();
        assertEquals(1, datapoint.getErrorsCount());
        Error error = datapoint.getErrors(0);
        assertEquals(GeneratedBy.PLUGIN, error.getGeneratedBy());
        assertEquals("order failed", error.getDescription());
        assertEquals(IllegalStateException.class.getName(), error.getType());
    }

    @Test
    public void eventFromNoLogClassIsLeftOut() {
        new Quiet().log();
        assertTrue(getQueue().isEmpty());
    }
}
