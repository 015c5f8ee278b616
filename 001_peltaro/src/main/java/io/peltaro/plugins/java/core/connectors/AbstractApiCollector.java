/*
 * Base for connectors: holds the username, API key, host and mode injected from properties, plus
 * an initialized flag. sendAsync is the entry point. It drops points until initialize has run, and
 * drops null or empty builders. Otherwise it stamps user, apikey and mode into the point's meta
 * and passes it to the subclass's send. The setters replace injected values at runtime and affect
 * later points.
 */
package io.peltaro.plugins.java.core.connectors;

import io.peltaro.lib.entity.proto.Datapoint;
import io.peltaro.plugins.shaded.org.springframework.beans.factory.annotation.Value;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractApiCollector implements ApiConnector {

    protected final Logger LOGGER = LoggerFactory.getLogger(getClass());

    @Value("${peltaro.username}")
    private String username;

    @Value("${peltaro.apikey}")
    private String apikey;

    /**
     * When no host property is set, the host is the username followed by ".collector.example".
     */
    @Value("${peltaro.host:${peltaro.username}.collector.example}")
    private String host;

    /**
     * Mode defaults to "ids".
     */
    @Value("${peltaro.mode:ids}")
    private String mode;

    /**
     * Stays false until initialize; ProtobufConnector calls it only after building its channel.
     */
    private boolean isInitialized;

    @Override
    public void initialize() {
        isInitialized = true;
    }

    @Override
    public boolean isInitialized() {
        return isInitialized;
    }

    @Override
    public String getUsername() {
        return username;
    }

    @Override
    public void setUsername(String username) {
        this.username = username;
        LOGGER.info("Username set to " + username);
    }

    @Override
    public String getApikey() {
        return apikey;
    }

    @Override
    public void setApikey(String apikey) {
        this.apikey = apikey;
        // Logs only that a key was set, not its value.
        LOGGER.info("Api key set.");
    }

    @Override
    public String getHost() {
        return host;
    }

    @Override
    public void setHost(String host) {
        this.host = host;
        LOGGER.info("Uri set to " + host);
    }

    @Override
    public String getMode() {
        return mode;
    }

    @Override
    public void setMode(String mode) {
        this.mode = mode;
        LOGGER.info("Mode set to " + mode);
    }

    @Override
    public String toString() {
        return "URI: " + getHost() +
                ", user: " + getUsername();
    }

    @Override
    public void sendAsync(Datapoint.Builder builder) {
        if (!isInitialized()) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("ApiConnector not yet initialized. Dropping datapoint.");
            }
            return;
        }
        // A builder with no fields set prints as empty text, so such a point is dropped here.
        if (builder == null || builder.toString().isEmpty()) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("Dropping empty datapoint.");
            }
            return;
        }

        // Map puts, so any meta entries already under these keys are overwritten.
        builder.putMeta("user", getUsername());
        builder.putMeta("apikey", getApikey());
        builder.putMeta("mode", getMode());

        send(builder);
    }

    /**
     * Called only for initialized connectors with a non-empty, already stamped builder.
     */
    protected abstract void send(Datapoint.Builder builder);

}
