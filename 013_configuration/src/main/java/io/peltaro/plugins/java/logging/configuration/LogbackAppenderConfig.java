/*
 * Adds the injected LogbackAppender to Logback's root logger when this bean is built, after the
 * "peltaRo" bean, so events reaching the root logger also go to it.
 */
package io.peltaro.plugins.java.logging.configuration;

import ch.qos.logback.classic.Logger;

import io.peltaro.plugins.java.logging.logging.LogbackAppender;

import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.DependsOn;
import org.springframework.stereotype.Component;

@Component
@DependsOn({"peltaRo"})
public class LogbackAppenderConfig {

    @Autowired
    public LogbackAppenderConfig(LogbackAppender logbackAppender) {
        // This cast works only when SLF4J is bound to Logback; any other binding throws
        // ClassCastException.
        Logger rootLogger = (Logger) LoggerFactory.getLogger("ROOT");
        rootLogger.addAppender(logbackAppender);
    }


}
