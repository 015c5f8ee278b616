package io.peltaro.plugins.java.logging.log4j;

import io.peltaro.lib.entity.proto.Error;
import io.peltaro.lib.entity.proto.GeneratedBy;

import org.apache.log4j.spi.LocationInfo;
import org.apache.log4j.spi.LoggingEvent;
import org.apache.log4j.spi.ThrowableInformation;

public class EventHelper {

    /**
     * Makes the error for a log event: its message, where it was logged and the type of the
     * exception it carries, if any.
     */
    public static Error fromLoggingEvent(LoggingEvent event) {
        Error.Builder errorBuilder = Error.newBuilder()
                .setGeneratedBy(GeneratedBy.PLUGIN);
        String message = event.getRenderedMessage();
        // Protobuf setters reject null.
        if (message != null) {
            errorBuilder.setDescription(message);
        }
        LocationInfo location = event.getLocationInformation();
        if (location.getClassName() != null) {
            errorBuilder.setLocation(location.getClassName());
        }
        String line = location.getLineNumber();
        // The line number is text and need not be numeric. A non-numeric value leaves the line
        // unset.
        if (line != null && line.matches("\\d+")) {
            errorBuilder.setLine(Integer.parseInt(line));
        }
        ThrowableInformation throwableInformation = event.getThrowableInformation();
        // An event may carry throwable information without a throwable.
        if (throwableInformation != null && throwableInformation.getThrowable() != null) {
            errorBuilder.setType(throwableInformation.getThrowable().getClass().getName());
        }
        return errorBuilder.build();
    }
}
