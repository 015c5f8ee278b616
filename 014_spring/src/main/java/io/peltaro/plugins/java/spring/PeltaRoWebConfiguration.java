package io.peltaro.plugins.java.spring;

import io.peltaro.plugins.java.core.PeltaRoApplication;
import io.peltaro.plugins.java.core.connectors.ApiConnector;
import io.peltaro.plugins.java.http.filter.PeltaRoFilter;
import io.peltaro.plugins.java.http.filter.handler.RequestHandlerManager;
import io.peltaro.plugins.java.http.listener.PeltaRoServletRequestListener;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

/**
 * Wires the plugin into the web app that imports it (see {@link EnablePeltaRo}): the plugin's beans
 * live in the app's own context, and the request listener and filter are beans that the servlet
 * container of a Spring Boot app registers.
 */
@Configuration
@Import(PeltaRoApplication.class)
public class PeltaRoWebConfiguration {

    /**
     * The connector is one of PeltaRoApplication's beans, which the import brings in.
     */
    @Autowired
    private ApiConnector apiConnector;

    @Bean
    public PeltaRoServletRequestListener peltaRoServletRequestListener() {
        return new PeltaRoServletRequestListener();
    }

    /**
     * The RequestHandlerManager comes from the imported beans and is passed in as a parameter.
     */
    @Bean
    public PeltaRoFilter peltaRoFilter(RequestHandlerManager requestHandlerManager) {
        return new PeltaRoFilter(requestHandlerManager);
    }

    /**
     * Runs once after injection, so the connector is initialized while the context starts.
     */
    @PostConstruct
    public void initializeConnector() {
        apiConnector.initialize();
    }

    // The app's context closes itself, so only the connector is shut down here.
    @PreDestroy
    public void shutdownConnector() {
        apiConnector.shutdown();
    }
}
