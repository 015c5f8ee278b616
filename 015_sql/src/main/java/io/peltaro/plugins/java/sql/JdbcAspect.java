package io.peltaro.plugins.java.sql;

import org.apache.tomcat.jdbc.pool.DataSourceProxy;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * {@link Aspect} which intercepts connection creation for datasources in order to inject a jdbc
 * interceptor for the specific data source type.
 */
@Aspect
public class JdbcAspect {

    private static final Logger LOGGER = LoggerFactory.getLogger(JdbcAspect.class);

    private static final String MYSQL_JDBC_INTERCEPTOR =
            "io.peltaro.plugins.java.sql.MysqlJdbcInterceptor";

    private static final String POSTGRES_JDBC_INTERCEPTOR =
            "io.peltaro.plugins.java.sql.PostgresJdbcInterceptor";

    @Pointcut("within(org.apache.tomcat.jdbc.pool.DataSourceProxy) && execution(* getConnection())")
    public void getConnectionMethod() {
    }

    /**
     * Runs on every getConnection call and adds the matching interceptor to the pool properties
     * before the connection is created.
     */
    @Around("getConnectionMethod()")
    public Object getConnectionAround(ProceedingJoinPoint joinPoint) throws Throwable {
        DataSourceProxy dsp = (DataSourceProxy) joinPoint.getThis();
        String driverClassName = dsp.getDriverClassName();
        String jdbcInterceptors = dsp.getJdbcInterceptors();

        // A pool that names no driver (DriverManager finds it by the URL) counts as unknown.
        switch (String.valueOf(driverClassName)) {
            case "com.mysql.jdbc.Driver":
                // The contains check stops the interceptor from being appended again on later
                // calls. For example, "A" becomes "A,io.peltaro...MysqlJdbcInterceptor" once.
                if (jdbcInterceptors == null
                        || !jdbcInterceptors.contains(MYSQL_JDBC_INTERCEPTOR)) {
                    jdbcInterceptors = jdbcInterceptors == null ? MYSQL_JDBC_INTERCEPTOR
                            : jdbcInterceptors.concat("," + MYSQL_JDBC_INTERCEPTOR);
                    dsp.getPoolProperties().setJdbcInterceptors(jdbcInterceptors);
                }
                break;
            case "org.postgresql.Driver":
                if (jdbcInterceptors == null
                        || !jdbcInterceptors.contains(POSTGRES_JDBC_INTERCEPTOR)) {
                    jdbcInterceptors = jdbcInterceptors == null ? POSTGRES_JDBC_INTERCEPTOR
                            : jdbcInterceptors.concat("," + POSTGRES_JDBC_INTERCEPTOR);
                    dsp.getPoolProperties().setJdbcInterceptors(jdbcInterceptors);
                }
                break;
            // For unknown drivers an error is logged and the connection proceeds without
            // interception.
            default:
                LOGGER.error(
                        "PeltaRo can not handle unknown JDBC driver class name [{}]",
                        driverClassName);
                break;
        }

        return joinPoint.proceed();
    }
}
