package io.peltaro.plugins.java.logging.logging;

import io.peltaro.plugins.java.core.PeltaRo;
import io.peltaro.plugins.java.core.logging.NoLog;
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
                String clazzName = event.getLocationInformation().getClassName();
                Class<?> clazz;
                try {
                    clazz = Class.forName(clazzName);
                } catch (ClassNotFoundException e) {
                    // An unloadable class is left to later filters and logged as usual.
                    return Filter.NEUTRAL;
                }

                // A class nested in a NoLog class (e.g. a callback of the connector) is left out too.
                for (; clazz != null; clazz = clazz.getEnclosingClass()) {
                    if (clazz.isAnnotationPresent(NoLog.class)) {
                        return Filter.DENY;
                    }
                }
                return Filter.NEUTRAL;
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
