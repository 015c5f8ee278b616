package io.peltaro.plugins.java.http.listener;

import io.peltaro.plugins.java.core.PeltaRoDI;
import io.peltaro.plugins.java.http.filter.PeltaRoFilter;
import io.peltaro.plugins.java.http.filter.handler.RequestHandlerManager;

public class PeltaRoWebFilter extends PeltaRoFilter {

    /**
     * No-arg constructor lets the container instantiate it; the handler manager comes from
     * PeltaRoDI.
     */
    public PeltaRoWebFilter() {
        super(PeltaRoDI.getBean(RequestHandlerManager.class));
    }

}
