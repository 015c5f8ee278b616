/*
 * Spring configuration that scans the io.peltaro.plugins.java packages for beans; when Spring
 * hands it its context, it stores that context in PeltaRoDI so static bean lookups use it.
 */
package io.peltaro.plugins.java.core;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ComponentScan(value = "io.peltaro.plugins.java")
public class PeltaRoApplication implements ApplicationContextAware {
    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        PeltaRoDI.setApplicationContext(applicationContext);
    }
}
