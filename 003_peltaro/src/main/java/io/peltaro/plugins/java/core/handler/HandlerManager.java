/*
 * Exposes the injected list of T handlers to subclasses, which filter and run them.
 */
package io.peltaro.plugins.java.core.handler;

import java.util.List;

import javax.inject.Inject;

public abstract class HandlerManager<T extends Handler> {
  @Inject private List<T> injectedHandlers;

  public List<T> getHandlers() {
    return injectedHandlers;
  }
}
