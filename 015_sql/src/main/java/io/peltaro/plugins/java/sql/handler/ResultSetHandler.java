/*
 * Records an SQL invocation with PeltaRo after a statement runs, adding a "hits" endpoint with the
 * row count when the result set is scrollable. Forward-only result sets and statements without a
 * result set are recorded without a count.
 */
package io.peltaro.plugins.java.sql.handler;

import io.peltaro.lib.entity.proto.Invocation;
import io.peltaro.plugins.java.core.PeltaRo;
import io.peltaro.plugins.java.core.handler.Handler;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class ResultSetHandler implements SQLHandler {
    private static final Logger logger = LoggerFactory.getLogger(ResultSetHandler.class);

    @Override
    public void handle(Statement statement, Invocation.SQLInvocation.Builder builder) {
        try {
            if (statement.getResultSet() != null) {
                if (statement.getResultSetType() != ResultSet.TYPE_FORWARD_ONLY) {
                    var rs = statement.getResultSet();
                    // A saved row of 0 means the cursor was before the first row, and absolute(0)
                    // puts it back there.
                    var savedRow = rs.getRow();
                    // With five rows, last() lands on row 5, so "hits" is "5"; an empty result set
                    // gives "0".
                    rs.last();
                    var newSqlInvocation = builder.putEndpoint("hits",
                                                               String.valueOf(rs.getRow())).build();
                    PeltaRo.addSQLInvocation(newSqlInvocation);
                    rs.absolute(savedRow);
                    // Returning here keeps the invocation from being added a second time below.
                    return;
                } else {
                    logger.warn("Unable to handle ResultSet for PeltaRo because this ResultSet is FORWARD_ONLY.");
                }
            }
            PeltaRo.addSQLInvocation(builder.build());
        } catch (SQLException e) {
            logger.warn("Unable to handle ResultSet for PeltaRo.", e);
        }
    }

    @Override
    public Handler.ExecutionMoment getExecutionMoment() {
        return Handler.ExecutionMoment.POST_HANDLE;
    }
}
