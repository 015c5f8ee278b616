/*
 * Handlers report whether they run before or after a datapoint is handled.
 */
package io.peltaro.plugins.java.core.handler;

public interface Handler {

    ExecutionMoment getExecutionMoment();

    enum ExecutionMoment {
        PRE_HANDLE,
        POST_HANDLE
    }

}
