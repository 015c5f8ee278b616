/*
 * Base class for the per-database JDBC monitoring tests: a subclass supplies the JDBC URL, the
 * driver class, the database type the datapoints must report and the interceptor class expected on
 * the pool. Before each test, createTable rebuilds an empty peltaro_items table. Each test then
 * builds a tomcat-jdbc pool through dataSource and runs statements on it. It finally calls
 * shipAndGetInvocations, which ships the current datapoint and reads its SQL invocations from the
 * collector queue. dataSource keeps only the last pool it built in a field, and closePool closes
 * that one after the test.
 */
package io.peltaro.plugins.java.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import io.peltaro.lib.entity.proto.Datapoint;
import io.peltaro.lib.entity.proto.Invocation;
import io.peltaro.plugins.java.core.PeltaRo;
import io.peltaro.plugins.java.testing.CollectorTestService;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.tomcat.jdbc.pool.DataSource;
import org.apache.tomcat.jdbc.pool.PoolProperties;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.test.context.TestPropertySource;

/**
 * Runs statements through a tomcat-jdbc pool that JdbcAspect (woven at load time by the agent that
 * surefire puts on this JVM) hands the database's interceptor. The databases come from .ci/run.
 */
@TestPropertySource(properties = {"peltaro.username=test", "peltaro.apikey=test"})
public abstract class SqlMonitoringTest extends CollectorTestService {

    // User and password can be overridden with system properties so the same tests can reach other
    // database setups.
    static final String USER = System.getProperty("peltaro.sql.user", "peltaro");
    static final String PASSWORD = System.getProperty("peltaro.sql.password", "peltaro");
    // The id is bound at parameter 1 and the name at parameter 2, which is the order insert uses.
    static final String INSERT = "INSERT INTO peltaro_items (id, name) VALUES (?, ?)";

    final String url;
    final String driver;
    final String databaseType;
    // Kept as the class name because the pool reports its interceptors as a string, which
    // statementsBecomeSqlInvocations compares against this value.
    final String interceptor;
    DataSource dataSource;

    SqlMonitoringTest(String url, String driver, String databaseType, Class<?> interceptor) {
        this.url = url;
        this.driver = driver;
        this.databaseType = databaseType;
        this.interceptor = interceptor.getName();
    }

    // Sets the given driver class name, which may be null so that the pool leaves driver lookup to
    // DriverManager. The new pool replaces the one in the dataSource field, so closePool closes
    // only the most recent pool.
    DataSource dataSource(String driverClassName) {
        PoolProperties properties = new PoolProperties();
        properties.setUrl(url);
        properties.setDriverClassName(driverClassName);
        properties.setUsername(USER);
        properties.setPassword(PASSWORD);
        dataSource = new DataSource(properties);
        return dataSource;
    }

    // Dropping and recreating the table gives each test an empty table, so ids inserted by an
    // earlier test cannot clash. The connection comes straight from DriverManager rather than from
    // a pool, so the tests' invocation counts take in only the statements they run themselves.
    @Before
    public void createTable() throws SQLException {
        try (Connection connection = DriverManager.getConnection(url, USER, PASSWORD);
             Statement statement = connection.createStatement()) {
            statement.execute("DROP TABLE IF EXISTS peltaro_items");
            statement.execute("CREATE TABLE peltaro_items (id INT, name VARCHAR(50))");
        }
    }

    @After
    public void closePool() {
        if (dataSource != null) {
            dataSource.close();
        }
    }

    // The collector queue must hold exactly one datapoint. All statements run during the test are
    // expected to end up in that single datapoint's invocation.
    List<Invocation.SQLInvocation> shipAndGetInvocations() {
        PeltaRo.ship();
        assertEquals(1, getQueue().size());
        Datapoint datapoint = getQueue().iterator().next();
        return datapoint.getInvocation().getSqlInvocationsList();
    }

    static void insert(PreparedStatement statement, int id, String name) throws SQLException {
        statement.setInt(1, id);
        statement.setString(2, name);
    }

    // Runs a single prepared insert, a two-row batch and a plain query, and expects one SQL
    // invocation for each execution, in order.
    @Test
    public void statementsBecomeSqlInvocations() throws SQLException {
        DataSource pool = dataSource(driver);
        // a second connection must not add the interceptor twice
        pool.getConnection().close();
        try (Connection connection = pool.getConnection()) {
            try (PreparedStatement prepared = connection.prepareStatement(INSERT)) {
                insert(prepared, 1, "one");
                assertEquals(1, prepared.executeUpdate());
            }
            try (PreparedStatement batch = connection.prepareStatement(INSERT)) {
                insert(batch, 2, "two");
                batch.addBatch();
                insert(batch, 3, "three");
                batch.addBatch();
                batch.executeBatch();
            }
            try (Statement statement = connection.createStatement()) {
                statement.executeQuery("SELECT name FROM peltaro_items");
            }
        }
        // The expected string is a single class name, so a pool that had been given the
        // interceptor twice would not match.
        assertEquals(interceptor, pool.getJdbcInterceptors());

        List<Invocation.SQLInvocation> invocations = shipAndGetInvocations();
        assertEquals(3, invocations.size());
        // Bound parameters appear inline in the recorded query: id 1 as a bare number and "one" as
        // a quoted literal.
        assertEquals(List.of("INSERT INTO peltaro_items (id, name) VALUES (1, 'one')"), queries(invocations.get(0)));
        // Both batched rows belong to one invocation, because executeBatch is a single execution.
        assertEquals(List.of("INSERT INTO peltaro_items (id, name) VALUES (2, 'two')",
                "INSERT INTO peltaro_items (id, name) VALUES (3, 'three')"), queries(invocations.get(1)));
        assertEquals(List.of("SELECT name FROM peltaro_items"), queries(invocations.get(2)));
        assertEquals("1", invocations.get(0).getEndpointOrThrow("result"));
        // The batch result has one update count per row; two rows each inserting one record give
        // "[1, 1]".
        assertEquals("[1, 1]", invocations.get(1).getEndpointOrThrow("result"));
        // Start times must not decrease, so the invocations are listed in the order they executed.
        long previousStart = 0;
        for (Invocation.SQLInvocation invocation : invocations) {
            assertEquals(url, invocation.getEndpointOrThrow("url"));
            // Only the prefix is checked, so a reported user with text after USER still passes.
            assertTrue(invocation.getEndpointOrThrow("user").startsWith(USER));
            assertEquals(databaseType, invocation.getEndpointOrThrow("database_type"));
            assertEquals("true", invocation.getEndpointOrThrow("successful"));
            long start = Long.parseLong(invocation.getEndpointOrThrow("start_time"));
            assertTrue(start >= previousStart);
            previousStart = start;
            assertTrue(Long.parseLong(invocation.getEndpointOrThrow("execution_time")) >= 0);
        }
    }

    // Checks two things. A statement's recorded queries must not pick up rows pending on another
    // connection's statement. A statement reused after executeBatch must record only what it runs
    // next.
    @Test
    public void eachExecutionRecordsOnlyItsOwnQueries() throws Exception {
        DataSource pool = dataSource(driver);
        try (Connection first = pool.getConnection();
             Connection second = pool.getConnection();
             PreparedStatement repeated = first.prepareStatement(INSERT);
             PreparedStatement other = second.prepareStatement(INSERT)) {
            insert(repeated, 1, "one");
            repeated.addBatch();
            insert(other, 2, "two");
            other.addBatch();
            // Only the first statement's batch runs. Row 2 stays pending on the other statement
            // and must appear in no invocation.
            repeated.executeBatch();
            Thread.sleep(2); // invocations that start in the same millisecond are merged
            // After executeBatch the batch is empty, so this update is recorded with row 3 alone
            // and not together with row 1.
            insert(repeated, 3, "three");
            repeated.executeUpdate();
        }
        List<Invocation.SQLInvocation> invocations = shipAndGetInvocations();
        assertEquals(2, invocations.size());
        assertEquals(List.of("INSERT INTO peltaro_items (id, name) VALUES (1, 'one')"), queries(invocations.get(0)));
        assertEquals(List.of("INSERT INTO peltaro_items (id, name) VALUES (3, 'three')"), queries(invocations.get(1)));
    }

    // The query against a missing table must fail. The test then checks that the failure is both
    // marked on the SQL invocation and recorded as an error.
    @Test
    public void failingStatementRecordsTheDriversError() throws SQLException {
        try (Connection connection = dataSource(driver).getConnection();
             PreparedStatement statement = connection.prepareStatement(
                     "SELECT name FROM peltaro_missing WHERE id = ?")) {
            statement.setInt(1, 7);
            statement.executeQuery();
            fail("the table does not exist");
        } catch (SQLException e) {
            // The driver throws its own subclass, so the error's recorded type can be checked
            // against a class more specific than SQLException.
            assertNotEquals(SQLException.class, e.getClass());
            // The try-with-resources has already closed the statement and connection by the time
            // this runs, so the shipped datapoint holds the finished invocation.
            List<Invocation.SQLInvocation> invocations = shipAndGetInvocations();
            assertEquals(1, invocations.size());
            assertEquals("false", invocations.get(0).getEndpointOrThrow("successful"));
            // The first error of the datapoint carries the exact class name and message of the
            // exception the driver threw.
            io.peltaro.lib.entity.proto.Error error = getQueue().iterator().next().getErrors(0);
            assertEquals(e.getClass().getName(), error.getType());
            assertEquals(e.getMessage(), error.getDescription());
        }
    }

    // Returns the query texts of one invocation in recorded order, which lets the assertions
    // compare whole lists.
    static List<String> queries(Invocation.SQLInvocation invocation) {
        return invocation.getQueriesList().stream().map(Invocation.SQLInvocation.Query::getQuery)
                .collect(Collectors.toList());
    }
}
