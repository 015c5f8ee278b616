package io.peltaro.plugins.java.http.listener;

import io.peltaro.plugins.java.core.PeltaRoDI;
import io.peltaro.plugins.java.core.connectors.ApiConnector;

public class PeltaRoWebServletContextListener extends PeltaRoServletContextListener {

    /**
     * No-arg constructor for the container; the ApiConnector comes from PeltaRoDI.
     */
    public PeltaRoWebServletContextListener() {
        super(PeltaRoDI.getBean(ApiConnector.class));
    }

}
