package io.peltaro.plugins.java.http.listener;

import io.peltaro.plugins.java.core.PeltaRo;

import javax.servlet.ServletRequestEvent;
import javax.servlet.ServletRequestListener;

public class PeltaRoServletRequestListener implements ServletRequestListener {

    @Override
    public void requestDestroyed(final ServletRequestEvent servletRequestEvent) {
        // The container calls this once per request as the request goes out of scope.
        PeltaRo.ship();
        // ship keeps a disabled thread's state; the request's disable ends with it, so a pooled
        // thread starts the next request enabled.
        PeltaRo.clear();
    }

    @Override
    public void requestInitialized(final ServletRequestEvent servletEvent) {
        PeltaRo.initialize();
        // Set after initialize, at the start of every request.
        PeltaRo.setHandlingRequest(true);
    }
}
