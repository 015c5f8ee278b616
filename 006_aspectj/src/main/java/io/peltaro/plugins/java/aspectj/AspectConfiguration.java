package io.peltaro.plugins.java.aspectj;

import org.aspectj.lang.Aspects;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.EnableAspectJAutoProxy;

/**
 * Configures the DisablePeltaRoAspect
 * Helps to disable peltaRo when entering a given method, or any method of a given class
 */

@Configuration
@EnableAspectJAutoProxy
public class AspectConfiguration {
    @Bean
    DisablePeltaRoAspect disablePeltaRoAspect() {
        // AspectJ creates the aspect instance itself, so the bean must be that same instance for
        // Spring to inject the interceptor into the one that actually runs.
        return Aspects.aspectOf(DisablePeltaRoAspect.class);
    }
}
