/*
 * Attaches the injected Log4jAppender to the Log4j root logger when the container constructs this
 * bean, after the bean named peltaRo.
 */
package io.peltaro.plugins.java.logging.configuration;

import io.peltaro.plugins.java.logging.logging.Log4jAppender;

import javax.inject.Inject;
import javax.inject.Named;

import org.apache.log4j.Logger;
import org.springframework.context.annotation.DependsOn;

@Named
@DependsOn("peltaRo")
public class Log4jAppenderConfig {
    @Inject
    public Log4jAppenderConfig(Log4jAppender appender) {
        // At the root, events from any logger with default additivity reach the appender.
        Logger.getRootLogger().addAppender(appender);
    }
}
