/*
 * Runs the registered core handlers against one datapoint builder in two phases: preHandle calls
 * only handlers reporting PRE_HANDLE, and postHandle calls only those reporting POST_HANDLE.
 * Handlers run one after another in the order getHandlers returns them, so a later handler sees
 * whatever earlier ones changed.
 */
package io.peltaro.plugins.java.core.handler.core;

import io.peltaro.lib.entity.proto.Datapoint;
import io.peltaro.plugins.java.core.handler.Handler;
import io.peltaro.plugins.java.core.handler.HandlerManager;
import io.peltaro.plugins.java.core.handler.SimpleInvocationHandler;

import org.springframework.stereotype.Component;

@Component
public class CoreHandlerManager extends HandlerManager<CoreHandler> implements SimpleInvocationHandler {

    @Override
    public void preHandle(Datapoint.Builder eventBuilder) {
        getHandlers().stream()
                .filter(handler -> handler.getExecutionMoment() == Handler.ExecutionMoment.PRE_HANDLE)
                .forEach(handler -> handler.handle(eventBuilder));
    }

    @Override
    public void postHandle(Datapoint.Builder eventBuilder) {
        getHandlers().stream()
                .filter(handler -> handler.getExecutionMoment() == Handler.ExecutionMoment.POST_HANDLE)
                .forEach(handler -> handler.handle(eventBuilder));
    }
}
