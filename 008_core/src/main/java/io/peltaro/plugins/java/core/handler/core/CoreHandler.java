package io.peltaro.plugins.java.core.handler.core;

import io.peltaro.lib.entity.proto.Datapoint;
import io.peltaro.plugins.java.core.handler.Handler;

/**
 * Handler that works on the datapoint being built; run by {@link CoreHandlerManager}
 * at the moment given by {@link #getExecutionMoment()}.
 */
public interface CoreHandler extends Handler {
    /**
     * Handlers mutate the shared builder in place; nothing is returned.
     */
    void handle(Datapoint.Builder eventBuilder);
}
