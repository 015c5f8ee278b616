/*
 * Once the bean named peltaRo exists, Spring builds this component, whose constructor starts the
 * injected appender and adds it to the root logger.
 */
package io.peltaro.plugins.java.logging.configuration;

import io.peltaro.plugins.java.logging.logging.Log4j2Appender;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.LoggerContext;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.DependsOn;
import org.springframework.stereotype.Component;

@Component
@DependsOn("peltaRo")
public class Log4j2AppenderConfig {

    @Autowired
    public Log4j2AppenderConfig(Log4j2Appender log4j2Appender) {

        // Started first, because Log4j2 does not deliver events to an appender that is not
        // started.
        log4j2Appender.start();

        // Attach the appender to the root logger of the current context
        LoggerContext context = (LoggerContext) LogManager.getContext(false);
        Logger rootLogger = context.getLogger("");
        rootLogger.addAppender(log4j2Appender);
        // Makes existing loggers pick up the changed configuration.
        context.updateLoggers();
    }
}
