/*
 * Logback appender that turns each event into a protobuf Error marked as generated by the plugin
 * and adds it to the current datapoint through PeltaRo.apply. A filter set up in the constructor
 * drops events whose first caller frame belongs to a NoLog class or to a class nested in one.
 * Events with no caller data pass through to append.
 */
package io.peltaro.plugins.java.logging.logging;

import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.classic.spi.IThrowableProxy;
import ch.qos.logback.core.AppenderBase;
import ch.qos.logback.core.filter.Filter;
import ch.qos.logback.core.spi.FilterReply;

import io.peltaro.lib.entity.proto.Error;
import io.peltaro.lib.entity.proto.GeneratedBy;
import io.peltaro.plugins.java.core.PeltaRo;
import io.peltaro.plugins.java.core.util.NoLogUtil;

import org.springframework.stereotype.Component;

@Component
public class LogbackAppender extends AppenderBase<ILoggingEvent> {

    public LogbackAppender() {
        this.setName("PeltaRo Logback Appender");

        // Adds a filter based on the NoLog annotation, on the class the event was logged from.
        this.addFilter(new Filter<ILoggingEvent>() {
            @Override
            public FilterReply decide(ILoggingEvent event) {
                StackTraceElement[] callerData = event.getCallerData();
                // Without caller data the logging class cannot be known, so the event is let
                // through.
                if (callerData == null || callerData.length == 0) {
                    return FilterReply.NEUTRAL;
                }
                // callerData[0] is the frame that called the logger, so its class decides whether
                // NoLog applies.
                return NoLogUtil.isNoLog(callerData[0].getClassName()) ? FilterReply.DENY : FilterReply.NEUTRAL;
            }
        });
        // Logback drops events given to an appender that was never started.
        this.start();
    }

    @Override
    protected void append(ILoggingEvent event) {
        // Each logging event is recorded as an error through PeltaRo.
        PeltaRo.apply((builder) -> {
            PeltaRo.addError(fromLoggingEvent(event));
        });
    }

    private static Error fromLoggingEvent(ILoggingEvent event) {
        Error.Builder error = Error.newBuilder()
                .setGeneratedBy(GeneratedBy.PLUGIN)
                .setDescription(event.getFormattedMessage() == null ? "" : event.getFormattedMessage());
        StackTraceElement[] callerData = event.getCallerData();
        if (callerData != null && callerData.length > 0) {
            error.setLocation(callerData[0].getClassName()).setLine(callerData[0].getLineNumber());
        }
        IThrowableProxy thrown = event.getThrowableProxy();
        if (thrown != null) {
            // The type is taken from the proxy's class name, so no Throwable instance is needed.
            error.setType(thrown.getClassName());
        }
        return error.build();
    }
}
