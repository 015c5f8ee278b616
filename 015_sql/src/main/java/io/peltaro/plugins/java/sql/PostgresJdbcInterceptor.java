/*
 * Records each query exactly as given, with no trimming of its text.
 */
package io.peltaro.plugins.java.sql;

public class PostgresJdbcInterceptor extends BaseJdbcInterceptor {

    @Override
    protected String queryFormat(String query) {
        return query;
    }

}
