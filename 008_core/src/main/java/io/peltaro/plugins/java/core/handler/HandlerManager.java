/*
 * Base for managers whose handler list Spring fills with every bean that matches the type
 * parameter.
 */
package io.peltaro.plugins.java.core.handler;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public abstract class HandlerManager<T extends Handler> {

    public List<T> getHandlers() {
        return injectedHandlers;
    }

    @Autowired private List<T> injectedHandlers;

}
