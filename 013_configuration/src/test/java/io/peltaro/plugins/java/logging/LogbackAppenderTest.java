/*
 * Checks the Logback appender in the Spring test context. A warning with an exception becomes a
 * shipped error with PLUGIN origin, the exception type and the logging class and line, and a plain
 * event has an empty type. Events logged from a NoLog class, including from its anonymous nested
 * class, are not shipped. The errors helper selects shipped errors by description, so each test
 * looks only at its own events.
 */
package io.peltaro.plugins.java.logging;

import io.peltaro.lib.entity.proto.Error;
import io.peltaro.lib.entity.proto.GeneratedBy;
import io.peltaro.plugins.java.core.logging.NoLog;
import io.peltaro.plugins.java.testing.CollectorTestService;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Assert;
import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.test.context.TestPropertySource;

@TestPropertySource(properties = {"peltaro.username=user", "peltaro.apikey=key"})
public class LogbackAppenderTest extends CollectorTestService {

    private static final Logger LOGGER = LoggerFactory.getLogger(LogbackAppenderTest.class);

    @Test
    public void eventBecomesErrorInShippedDatapoint() {
        LOGGER.warn("disk full", new IllegalStateException("boom"));
        LOGGER.info("plain line");

        Error error = errors("disk full").get(0);
        Assert.assertEquals(GeneratedBy.PLUGIN, error.getGeneratedBy());
        Assert.assertEquals(IllegalStateException.class.getName(), error.getType());
        // The location is the calling class, taken from the first caller frame, not from the
        // logger's name.
        Assert.assertEquals(LogbackAppenderTest.class.getName(), error.getLocation());
        Assert.assertTrue(error.getLine() > 0);
        Assert.assertEquals("", errors("plain line").get(0).getType());
    }

    @Test
    public void eventFromNoLogClassIsLeftOut() {
        Quiet.log("quiet line");
        Assert.assertTrue(errors("quiet line").isEmpty());
        // The anonymous Runnable is nested in Quiet, so walking out through its enclosing classes
        // reaches NoLog and this event is dropped too.
        Assert.assertTrue(errors("quiet line from a nested class").isEmpty());
    }

    private List<Error> errors(String description) {
        return getQueue().stream().flatMap(datapoint -> datapoint.getErrorsList().stream())
                .filter(error -> description.equals(error.getDescription())).collect(Collectors.toList());
    }

    @NoLog
    static class Quiet {
        static void log(String message) {
            LoggerFactory.getLogger(Quiet.class).info(message);
            new Runnable() {
                @Override
                public void run() {
                    LoggerFactory.getLogger(Quiet.class).info(message + " from a nested class");
                }
            }.run();
        }
    }
}
