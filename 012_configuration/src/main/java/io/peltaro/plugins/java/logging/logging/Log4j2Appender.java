package io.peltaro.plugins.java.logging.logging;

import io.peltaro.lib.entity.proto.Error;
import io.peltaro.lib.entity.proto.GeneratedBy;
import io.peltaro.plugins.java.core.PeltaRo;
import io.peltaro.plugins.java.core.util.NoLogUtil;

import org.apache.logging.log4j.core.Filter;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Property;
import org.apache.logging.log4j.core.filter.AbstractFilter;
import org.springframework.stereotype.Component;

/**
 * A Spring component whose append only sees events that the NoLog filter below lets through.
 */
@Component
public class Log4j2Appender extends AbstractAppender {

    public Log4j2Appender() {
        // Adds a filter based on the NoLog annotation.
        super("PeltaRo Log4j2 Appender", new AbstractFilter() {
            @Override
            public Filter.Result filter(LogEvent event) {
                // The class comes from the caller's location, so only loggers called inside a
                // class annotated with NoLog, or nested in one, are dropped.
                StackTraceElement source = event.getSource();
                // With no caller location there is nothing to check, so the event passes.
                if (source == null) {
                    return Filter.Result.NEUTRAL;
                }
                // An unloadable class is left to later filters and logged as usual.
                return NoLogUtil.isNoLog(source.getClassName()) ? Filter.Result.DENY : Filter.Result.NEUTRAL;
            }
        }, null, true, Property.EMPTY_ARRAY);
    }

    @Override
    public void append(LogEvent event) {
        // Each logging event is recorded as an error through PeltaRo.
        PeltaRo.apply((builder) -> {
            PeltaRo.addError(toError(event));
        });
    }

    private static Error toError(LogEvent event) {
        Error.Builder error = Error.newBuilder()
                .setGeneratedBy(GeneratedBy.PLUGIN)
                .setDescription(event.getMessage().getFormattedMessage());
        StackTraceElement source = event.getSource();
        if (source != null) {
            // getLineNumber is negative when the line is unknown, and it is stored as is.
            error.setLocation(source.getClassName()).setLine(source.getLineNumber());
        }
        if (event.getThrown() != null) {
            error.setType(event.getThrown().getClass().getName());
        }
        return error.build();
    }
}
