/*
 * Pair of hooks that receive the datapoint builder before and after handling.
 */
package io.peltaro.plugins.java.core.handler;

import io.peltaro.lib.entity.proto.Datapoint;

public interface SimpleInvocationHandler {

    void preHandle(Datapoint.Builder datapointBuilder);
    void postHandle(Datapoint.Builder datapointBuilder);
}
