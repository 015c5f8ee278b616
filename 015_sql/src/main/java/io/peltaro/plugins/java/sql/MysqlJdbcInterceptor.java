/*
 * Cuts a query down to the text after its first colon and one more character.
 */
package io.peltaro.plugins.java.sql;

public class MysqlJdbcInterceptor extends BaseJdbcInterceptor {

    @Override
    protected String queryFormat(String query) {
        String formatted = query;
        if (query.contains(":")) {
            // For "x: SELECT 1", indexOf gives 1, so substring(3) yields "SELECT 1".
            formatted = query.substring(query.indexOf(':') + 2);
        }
        return formatted;
    }

}
