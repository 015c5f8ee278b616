/*
 * Contract for connectors that deliver datapoint builders, with an initialization flag, a shutdown
 * hook and access to the username, API key and host.
 */
package io.peltaro.plugins.java.core.connectors;

import io.peltaro.lib.entity.proto.Datapoint;

public interface ApiConnector {

    void sendAsync(Datapoint.Builder builder);

    void initialize();

    boolean isInitialized();

    void shutdown();

    String getUsername();

    void setUsername(String username);

    String getApikey();

    void setApikey(String apikey);

    String getHost();

    void setHost(String host);

}
