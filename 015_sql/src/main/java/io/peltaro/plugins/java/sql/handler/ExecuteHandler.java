package io.peltaro.plugins.java.sql.handler;

import io.peltaro.lib.entity.proto.Invocation;
import io.peltaro.plugins.java.core.PeltaRo;
import io.peltaro.plugins.java.core.handler.Handler;

import java.sql.Statement;

import org.springframework.stereotype.Component;

/**
 * {@link SQLHandler} which implements handle method to send execute SQL
 * invocations via the {@link PeltaRo}.
 */
@Component
public class ExecuteHandler implements SQLHandler {

    @Override
    public void handle(Statement statement, Invocation.SQLInvocation.Builder builder) {
        // Builds a snapshot of the invocation in its pre-execution state and sends it.
        PeltaRo.addSQLInvocation(builder.build());
    }

    @Override
    public Handler.ExecutionMoment getExecutionMoment() {
        // Registered as pre-handle, so it fires before the statement runs.
        return Handler.ExecutionMoment.PRE_HANDLE;
    }

}
