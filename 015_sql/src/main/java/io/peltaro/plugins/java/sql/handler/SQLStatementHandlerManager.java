/*
 * Passes the statement and its invocation builder to the registered SQL handlers. preHandle runs
 * those marked PRE_HANDLE before the statement executes, and postHandle runs those marked
 * POST_HANDLE after it succeeds.
 */
package io.peltaro.plugins.java.sql.handler;

import io.peltaro.lib.entity.proto.Invocation;
import io.peltaro.plugins.java.core.handler.Handler;
import io.peltaro.plugins.java.core.handler.HandlerManager;

import java.sql.Statement;

/**
 * {@link io.peltaro.plugins.java.core.handler.HandlerManager} for all active SQL Statement handlers
 */
public class SQLStatementHandlerManager extends HandlerManager<SQLHandler>
        implements SQLInvocationHandler {

    @Override
    public void preHandle(Statement statement, Invocation.SQLInvocation.Builder builder) {
        // Handlers run in getHandlers order on one shared builder, so each sees any changes made
        // by the ones before it.
        for (SQLHandler sqlHandler : getHandlers()) {
            if (sqlHandler.getExecutionMoment() == Handler.ExecutionMoment.PRE_HANDLE) {
                sqlHandler.handle(statement, builder);
            }
        }
    }

    @Override
    public void postHandle(Statement statement, Invocation.SQLInvocation.Builder builder) {
        for (SQLHandler sqlHandler : getHandlers()) {
            // A handler marked PRE_HANDLE is skipped here.
            if (sqlHandler.getExecutionMoment() == Handler.ExecutionMoment.POST_HANDLE) {
                sqlHandler.handle(statement, builder);
            }
        }
    }
}
