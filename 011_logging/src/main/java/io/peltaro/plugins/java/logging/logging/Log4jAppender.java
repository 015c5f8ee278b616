package io.peltaro.plugins.java.logging.logging;

import io.peltaro.plugins.java.core.PeltaRo;
import io.peltaro.plugins.java.core.util.NoLogUtil;
import io.peltaro.plugins.java.logging.log4j.EventHelper;

import javax.inject.Named;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.spi.Filter;
import org.apache.log4j.spi.LoggingEvent;

@Named
public class Log4jAppender extends AppenderSkeleton {

    public Log4jAppender() {
        this.setName("PeltaRo Log4j Appender");

        // Adds a filter based on the NoLog annotation.
        this.addFilter(new Filter() {
            @Override
            public int decide(LoggingEvent event) {
                // The class comes from the caller's location info, so only loggers called inside a
                // class annotated with NoLog, or nested in one, are dropped.
                String className = event.getLocationInformation().getClassName();
                // An unloadable class is left to later filters and logged as usual.
                return NoLogUtil.isNoLog(className) ? Filter.DENY : Filter.NEUTRAL;
            }
        });
    }

    @Override
    protected void append(LoggingEvent loggingEvent) {
        // Each logging event is recorded as an error through PeltaRo.
        PeltaRo.apply((builder) -> {
            PeltaRo.addError(EventHelper.fromLoggingEvent(loggingEvent));
        });
    }

    @Override
    public void close() {

    }

    @Override
    public boolean requiresLayout() {
        // Events are passed on as objects through EventHelper, so no layout is needed.
        return false;
    }
}
