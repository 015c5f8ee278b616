/*
 * Runs the shared SQL monitoring tests against PostgreSQL, expecting its interceptor and the
 * "PostgreSQL" database type.
 */
package io.peltaro.plugins.java.sql;

public class PostgresMonitoringTest extends SqlMonitoringTest {

    public PostgresMonitoringTest() {
        super(System.getProperty("peltaro.sql.postgres.url", "jdbc:postgresql://localhost:5432/peltaro"),
                "org.postgresql.Driver", "PostgreSQL", PostgresJdbcInterceptor.class);
    }
}
