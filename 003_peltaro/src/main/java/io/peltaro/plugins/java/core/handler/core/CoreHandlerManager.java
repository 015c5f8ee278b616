package io.peltaro.plugins.java.core.handler.core;

import io.peltaro.lib.entity.proto.Datapoint;
import io.peltaro.plugins.java.core.handler.Handler;
import io.peltaro.plugins.java.core.handler.HandlerManager;
import io.peltaro.plugins.java.core.handler.SimpleInvocationHandler;

import javax.inject.Named;

/**
 * Runs each core handler at its declared moment, around the life of a thread's datapoint.
 */
@Named
public class CoreHandlerManager extends HandlerManager<CoreHandler>
    implements SimpleInvocationHandler {

  @Override
  public void preHandle(Datapoint.Builder datapoint) {
    // Iterate over all handlers and run them if they are set to be
    // executed in this moment
    getHandlers().stream()
        .filter(handler ->
            handler.getExecutionMoment() == Handler.ExecutionMoment.PRE_HANDLE)
        .forEach(handler -> handler.handle(datapoint));
  }

  @Override
  public void postHandle(Datapoint.Builder datapoint) {
    // Iterate over all handlers and run them if they are set to be
    // executed in this moment
    getHandlers().stream()
        .filter(handler ->
            handler.getExecutionMoment() == Handler.ExecutionMoment.POST_HANDLE)
        .forEach(handler -> handler.handle(datapoint));
  }
}
