/*
 * Ties the servlet container's lifecycle to PeltaRoDI: startup initializes an ApiConnector, and
 * shutdown calls PeltaRoDI.destroy().
 */
package io.peltaro.plugins.java.http.listener;

import io.peltaro.plugins.java.core.PeltaRoDI;
import io.peltaro.plugins.java.core.connectors.ApiConnector;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

public class PeltaRoServletContextListener implements ServletContextListener {

    private ApiConnector apiConnector;

    /**
     * With this constructor, apiConnector stays null, so the connector is looked up from PeltaRoDI
     * at startup.
     */
    public PeltaRoServletContextListener() {
    }

    public PeltaRoServletContextListener(ApiConnector apiConnector) {
        this.apiConnector = apiConnector;
    }

    /**
     * Uses the injected connector if there is one, otherwise the PeltaRoDI bean.
     */
    @Override
    public void contextInitialized(ServletContextEvent sce) {
        (apiConnector != null ? apiConnector : PeltaRoDI.getBean(ApiConnector.class)).initialize();
    }

    @Override
    public void contextDestroyed(ServletContextEvent sce) {
        // Runs whichever constructor was used.
        PeltaRoDI.destroy();
    }
}
