/*
 * Checks the Log4j2 appender by reading errors from every shipped datapoint in order. The first
 * error carries the formatted message, the logging class and the exception type; an event logged
 * from inside a NoLog class is dropped.
 */
package io.peltaro.plugins.java.logging.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import io.peltaro.lib.entity.proto.Datapoint;
import io.peltaro.lib.entity.proto.Error;
import io.peltaro.lib.entity.proto.GeneratedBy;
import io.peltaro.plugins.java.core.logging.NoLog;
import io.peltaro.plugins.java.testing.CollectorTestService;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.junit.Test;
import org.springframework.test.context.TestPropertySource;

@TestPropertySource(properties = {"peltaro.username=user", "peltaro.apikey=key"})
public class Log4j2AppenderTest extends CollectorTestService {

    @Test
    public void eachEventBecomesAnError() {
        // The exception is the argument left after the single {} placeholder, so Log4j2 formats
        // the message as lost 7 and attaches the exception as the thrown value.
        LogManager.getLogger(getClass()).error("lost {}", 7, new IllegalStateException("bad"));
        LogManager.getLogger("plain").error("no throwable");

        List<Error> errors = new ArrayList<>();
        for (Datapoint datapoint : getQueue()) {
            errors.addAll(datapoint.getErrorsList());
        }
        assertEquals(2, errors.size());
        Error error = errors.get(0);
        assertEquals(GeneratedBy.PLUGIN, error.getGeneratedBy());
        assertEquals("lost 7", error.getDescription());
        assertEquals(getClass().getName(), error.getLocation());
        assertEquals(IllegalStateException.class.getName(), error.getType());
        assertEquals("no throwable", errors.get(1).getDescription());
        assertEquals("", errors.get(1).getType());
    }

    @Test
    public void noLogClassIsLeftOut() {
        Silent.log();
        assertTrue(getQueue().isEmpty());
    }

    // The logger is named silent, not after this class, so the event is dropped only because its
    // source class, Silent, carries NoLog.
    @NoLog
    static class Silent {
        static void log() {
            LogManager.getLogger("silent").error("hidden");
        }
    }
}
