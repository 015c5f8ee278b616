package io.peltaro.plugins.java.sql.handler;

import io.peltaro.lib.entity.proto.Invocation;
import io.peltaro.plugins.java.core.handler.Handler;

import java.sql.Statement;

/**
 * {@link Handler} for issued SQL queries
 */
public interface SQLHandler extends Handler {

    /**
     * @param statement the issued SQL query
     * @param builder a builder to construct the SQL invocation
     */
    void handle(Statement statement, Invocation.SQLInvocation.Builder builder);
}
