package io.peltaro.plugins.java.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import io.peltaro.plugins.java.core.PeltaRo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.apache.tomcat.jdbc.pool.DataSource;
import org.junit.Test;

/**
 * Runs the shared SQL tests against MariaDB through the MySQL driver, and adds a check that a
 * driver name JdbcAspect does not know leaves the pool without an interceptor.
 */
public class MariaDbMonitoringTest extends SqlMonitoringTest {

    public MariaDbMonitoringTest() {
        // the MySQL driver names MariaDB "MySQL"
        super(System.getProperty("peltaro.sql.mariadb.url", "jdbc:mysql://localhost:3306/peltaro?useSSL=false"),
                "com.mysql.jdbc.Driver", "MySQL", MysqlJdbcInterceptor.class);
    }

    @Test
    public void unknownDriverGetsNoInterceptor() throws SQLException {
        // the same driver under its old alias, a name JdbcAspect does not know, and a pool that
        // names no driver and leaves it to DriverManager
        for (String driverClassName : new String[] {"org.gjt.mm.mysql.Driver", null}) {
            DataSource pool = dataSource(driverClassName);
            try (Connection connection = pool.getConnection();
                 PreparedStatement statement = connection.prepareStatement(INSERT)) {
                insert(statement, 4, "four");
                assertEquals(1, statement.executeUpdate());
            }
            assertNull(pool.getJdbcInterceptors());
            // Each call to dataSource replaces the field closePool reads, so each pool in the loop
            // is closed here.
            pool.close();
        }
        PeltaRo.ship();
        // Both inserts ran, yet the shipped datapoint holds no SQL invocation.
        assertEquals(0, getQueue().iterator().next().getInvocation().getSqlInvocationsCount());
    }
}
