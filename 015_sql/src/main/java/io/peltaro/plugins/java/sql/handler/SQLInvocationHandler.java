package io.peltaro.plugins.java.sql.handler;

import io.peltaro.lib.entity.proto.Invocation;

import java.sql.Statement;

/**
 * Interface to apply pre and post handler by an SQL invocation on the {@link
 * SQLStatementHandlerManager}.
 */
public interface SQLInvocationHandler {

    /**
     * This method is called prior and the main goal is to create an SQL
     * invocation.
     *
     * @param statement the statement to call upon
     * @param builder a builder to construct the SQL invocation
     */
    void preHandle(Statement statement, Invocation.SQLInvocation.Builder builder);

    /**
     * This method is called after generating an SQL invocation and further
     * operations can be invoked upon the invocation
     *
     * @param statement the statement to call upon
     * @param builder a builder to construct the SQL invocation
     */
    void postHandle(Statement statement, Invocation.SQLInvocation.Builder builder);
}
