/*
 * Base connector that holds the credentials and host read from Spring properties and guards
 * delivery. sendAsync drops the datapoint until initialize has run, or when it is null or prints
 * as empty. Otherwise it stamps the username and API key into the datapoint's meta map and passes
 * it to the subclass's send. The setters let code override the injected values at runtime.
 */
package io.peltaro.plugins.java.core.connectors;

import io.peltaro.lib.entity.proto.Datapoint;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;

public abstract class AbstractApiCollector implements ApiConnector {

    protected final Logger LOGGER = LoggerFactory.getLogger(this.getClass());

    /**
     * Required properties; without peltaro.username or peltaro.apikey the bean fails to start.
     */
    @Value("${peltaro.username}")
    private String username;

    @Value("${peltaro.apikey}")
    private String apikey;

    /**
     * The default host comes from the username, for example user "acme" gives "acme.peltaro.io".
     */
    @Value("${peltaro.host:${peltaro.username}.peltaro.io}")
    private String host;

    /**
     * False until initialize is called; a subclass may override isInitialized instead, as the
     * collecting sample does.
     */
    private boolean isInitialized;

    @Override
    public void initialize() {
        this.isInitialized = true;
    }

    @Override
    public boolean isInitialized() {
        return this.isInitialized;
    }

    @Override
    public String getUsername() {
        return username;
    }

    @Override
    public void setUsername(String username) {
        this.username = username;
        LOGGER.info("Username set to {}", username);
    }

    @Override
    public String getApikey() {
        return apikey;
    }

    @Override
    public void setApikey(String apikey) {
        this.apikey = apikey;
        LOGGER.info("Api key set.");
    }

    @Override
    public String getHost() {
        return host;
    }

    @Override
    public void setHost(String host) {
        this.host = host;
        LOGGER.info("Uri set to {}", host);
    }

    @Override
    public String toString() {
        return "URI: " + getHost() + ", user: " + getUsername();
    }

    @Override
    public void sendAsync(Datapoint.Builder builder) {
        if (!isInitialized()) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("ApiConnector not yet initialized. Dropping datapoint.");
            }
            return;
        }

        // A protobuf builder with no fields set prints as an empty string, so this test catches
        // datapoints that carry no data.
        if (builder == null || builder.toString().isEmpty()) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("Dropping empty datapoint.");
            }
            return;
        }

        // Written onto the caller's own builder, so these meta entries stay on it after this
        // method returns.
        builder.putMeta("user", getUsername());
        builder.putMeta("apikey", getApikey());

        send(builder);
    }

    protected abstract void send(Datapoint.Builder builder);

}
