package io.peltaro.plugins.java.sql;

import io.peltaro.lib.entity.proto.Invocation;
import io.peltaro.plugins.java.core.PeltaRo;
import io.peltaro.plugins.java.core.PeltaRoDI;
import io.peltaro.plugins.java.sql.handler.SQLStatementHandlerManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.tomcat.jdbc.pool.interceptor.AbstractCreateStatementInterceptor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This plugin works directly with a data source after it is being created and configured. The data
 * source is augmented with a interceptor injected at run time. This interceptor then creates a
 * custom dynamic proxy for the underlying {@link Statement} returned by the datasource. This proxy
 * captures traffic between the JVM and the data source and separates individual statements. This
 * logic is generic in it's capture but then uses the query format method to finalize the statement
 * for collection. Each data source type supplies its own query format method. Before and after
 * execution, the query is passed to the
 * {@link io.peltaro.plugins.java.sql.handler.SQLStatementHandlerManager} that will execute
 * each handler that has been registered for that moment.
 */
public abstract class BaseJdbcInterceptor extends AbstractCreateStatementInterceptor {

    /**
     * Proxy constructors are cached by interface name, so each proxy class is generated once. The
     * map is shared by all interceptor instances, so it is a concurrent one.
     */
    private static final Map<String, Constructor<?>> CONSTRUCTORS =
            new ConcurrentHashMap<String, Constructor<?>>();

    private static final Logger LOGGER =
            LoggerFactory.getLogger(BaseJdbcInterceptor.class);

    /**
     * The pool creates an interceptor for each connection it hands out, so addBatch calls from the
     * statements of one connection go into this list until executeBatch or a close clears it.
     */
    private final List<Invocation.SQLInvocation.Query> batchQueries =
            new ArrayList<Invocation.SQLInvocation.Query>();

    private SQLStatementHandlerManager sqlStatementHandlerManager =
            PeltaRoDI.getBean(SQLStatementHandlerManager.class);


    /**
     * Returns the proxy constructor for a single JDBC interface. A proxy built from it implements
     * only that interface, not any driver-specific one.
     */
    private Constructor<?> getConstructor(final Class<?> clazz) throws NoSuchMethodException {
        if (!CONSTRUCTORS.containsKey(clazz.getName())) {
            Class<?> proxyClass =
                    Proxy.getProxyClass(BaseJdbcInterceptor.class.getClassLoader(), clazz);
            CONSTRUCTORS.put(clazz.getName(), proxyClass.getConstructor(InvocationHandler.class));
        }
        return CONSTRUCTORS.get(clazz.getName());
    }

    @Override
    public Object createStatement(final Object proxy, final Method method, final Object[] args,
                                  final Object statement, final long time) {
        try {
            String name = method.getName();
            String sql = null;
            // Reads connection metadata before dispatching on the method name. If that fails, the
            // SQLException is logged and the unwrapped statement is returned.
            Invocation.SQLInvocation.Builder sqlInv = getSQLInvocationBuilder(statement);
            Constructor<?> constructor;
            if (compare("createStatement", name)) {
                constructor = getConstructor(Statement.class);
            } else if (compare("prepareStatement", name)) {
                constructor = getConstructor(PreparedStatement.class);
                // For prepareStatement and prepareCall, args[0] is the SQL string, and it is kept
                // as the query. Plain statements leave it null, and the SQL is taken from the
                // execute arguments instead.
                sql = (String) args[0];
                sqlInv.setPrepareStatement(sql);
            } else if (compare("prepareCall", name)) {
                constructor = getConstructor(CallableStatement.class);
                sql = (String) args[0];
                sqlInv.setPrepareCall(sql);
            } else {
                // Other creation methods get no proxy and are passed through as they are.
                return statement;
            }
            return constructor.newInstance(new StatementProxy(statement, sql, sqlInv));
        } catch (IllegalAccessException | InstantiationException | InvocationTargetException
                | NoSuchMethodException | SQLException e) {
            LOGGER.warn("Unable to create statement proxy for PeltaRo.", e);
        }
        return statement;
    }

    private Invocation.SQLInvocation.Builder getSQLInvocationBuilder(Object statement)
            throws SQLException {
        Statement stmt = (Statement) statement;
        Connection connection = stmt.getConnection();
        DatabaseMetaData metaData = connection.getMetaData();

        Invocation.SQLInvocation.Builder sqlInv = Invocation.SQLInvocation.newBuilder();
        // Each endpoint value comes straight from the driver metadata; one the driver reports as
        // null is left out.
        putEndpoint(sqlInv, "url", metaData.getURL());
        putEndpoint(sqlInv, "catalog", connection.getCatalog());
        putEndpoint(sqlInv, "user", metaData.getUserName());
        putEndpoint(sqlInv, "driver_version", metaData.getDriverVersion());
        putEndpoint(sqlInv, "database_type", metaData.getDatabaseProductName());
        putEndpoint(sqlInv, "database_version", metaData.getDatabaseProductVersion());
        return sqlInv;
    }

    private static void putEndpoint(Invocation.SQLInvocation.Builder sqlInv, String key, String value) {
        if (value != null) {
            sqlInv.putEndpoint(key, value);
        }
    }

    @Override
    public void closeInvoked() {
        //Reset the cached batch queries
        batchQueries.clear();
    }


    /**
     * Turns the driver's statement text into the SQL to record. It is called with
     * delegate.toString() for prepared statements and with the raw argument for plain execute
     * calls.
     */
    protected abstract String queryFormat(String query);

    /**
     * Internal proxy class we use to return the statement back to the client code
     */
    private class StatementProxy implements InvocationHandler {

        private boolean closed = false;

        private Object delegate;

        private String query;

        private Invocation.SQLInvocation.Builder builder;

        StatementProxy(final Object parent, final String query,
                       final Invocation.SQLInvocation.Builder builder) {
            this.delegate = parent;
            this.query = query;
            this.builder = builder;
        }

        @Override
        public Object invoke(final Object proxy, final Method method, final Object[] args)
                throws Throwable {
            // A repeated close is a no-op, and isClosed is answered locally. Any other call after
            // close fails, because the delegate has been dropped.
            boolean close = compare("close", method);
            if (close && closed) {
                return null;
            }
            if (compare("isClosed", method)) {
                return closed;
            }
            if (closed) {
                throw new SQLException("Statement closed.");
            }

            // isExecute is called with false as its second argument; its definition is in the
            // parent class.
            boolean process = isExecute(method, false);
            long start = 0;

            if (compare("addBatch", method)) {
                // Captures the statement's string form at the moment addBatch is called, so each
                // batch entry records the parameters bound at that point.
                Invocation.SQLInvocation.Query batchQuery =
                        Invocation.SQLInvocation.Query.newBuilder()
                                .setQuery(queryFormat(delegate.toString())).build();

                batchQueries.add(batchQuery);
            }

            if (process) {
                // Each execution records only its own queries, not those of earlier ones.
                this.builder.clearQueries();
                // A plain Statement execute carries the SQL as its single argument. A prepared
                // statement has a query set, so it falls through to delegate.toString().
                if (query == null && args != null && args.length == 1) {
                    this.builder.addQueries(Invocation.SQLInvocation.Query.newBuilder()
                            .setQuery(queryFormat(String.valueOf(args[0]))));
                } else if (compare("executeBatch", method)) {
                    // Copies every pending batch query of this connection, then empties the list.
                    this.builder.addAllQueries(batchQueries);
                    //Clear the cached queries to batch
                    batchQueries.clear();
                } else {
                    this.builder.addQueries(Invocation.SQLInvocation.Query.newBuilder()
                            .setQuery(queryFormat(delegate.toString())));
                }
                start = System.currentTimeMillis();
                // "successful" is set to false before the call, so a failed execution leaves it
                // false in the invocation.
                this.builder.putEndpoint("start_time", String.valueOf(start)).putEndpoint("successful",
                        String.valueOf(false));
                // Pre-handlers run before the call. ExecuteHandler sends the invocation here, so
                // the result, the timing and successful=true are not in what it sends.
                sqlStatementHandlerManager.preHandle((Statement) this.delegate, this.builder);
            }

            Object result;
            try {
                result = method.invoke(delegate, args);
            } catch (Throwable t) {
                // method.invoke wraps driver exceptions in InvocationTargetException. Unwrapping
                // gives the caller the driver's original SQLException.
                Throwable throwable = (t instanceof InvocationTargetException && t.getCause() != null)
                        ? t.getCause() : t;
                PeltaRo.addThrowable(throwable);
                throw throwable;
            }
            if (process) {
                long delta = System.currentTimeMillis() - start;
                // executeBatch returns an int[], so it is rendered element by element rather than
                // as an array reference.
                this.builder.putEndpoint("successful", String.valueOf(true)).putEndpoint("result",
                                result instanceof int[] ? Arrays.toString((int[]) result) : String.valueOf(result))
                        .putEndpoint("execution_time", String.valueOf(delta));
                sqlStatementHandlerManager.postHandle((Statement) this.delegate, this.builder);
            }
            if (close) {
                // The proxy is marked closed only after the delegate's close succeeds. If close
                // throws, the proxy stays usable.
                closed = true;
                delegate = null;
            }
            return result;
        }
    }
}
