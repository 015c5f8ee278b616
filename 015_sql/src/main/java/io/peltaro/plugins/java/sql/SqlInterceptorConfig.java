package io.peltaro.plugins.java.sql;

import io.peltaro.plugins.java.sql.handler.SQLStatementHandlerManager;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

/**
 * Configuration for the sql interceptors.
 */
@Configuration
@ComponentScan(basePackageClasses = SqlInterceptorConfig.class)
public class SqlInterceptorConfig {

    /**
     * The interceptors look up this manager through PeltaRoDI when they are constructed, so it
     * must exist as a bean.
     */
    @Bean
    public SQLStatementHandlerManager sqlStatementHandlerManager() {
        return new SQLStatementHandlerManager();
    }

    @Bean
    public MysqlJdbcInterceptor mysqlJdbcInterceptor() {
        return new MysqlJdbcInterceptor();
    }

    @Bean
    public PostgresJdbcInterceptor postgresJdbcInterceptor() {
        return new PostgresJdbcInterceptor();
    }

}
