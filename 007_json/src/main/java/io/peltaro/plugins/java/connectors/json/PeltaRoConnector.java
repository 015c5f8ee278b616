/*
 * Sends protobuf datapoints to a remote HTTP log endpoint without waiting for the reply. send
 * drops null input and catches every exception, then log serializes the datapoint to JSON and
 * posts it through the shared async client to the inherited host and configured port. Replies are
 * only logged by the completion handler. Once shutdown closes the client, later sends are dropped
 * with an error log.
 */
package io.peltaro.plugins.java.connectors.json;

import io.peltaro.lib.entity.proto.Datapoint;
import io.peltaro.plugins.java.core.connectors.AbstractApiCollector;
import io.peltaro.plugins.java.core.logging.NoLog;
import io.peltaro.proto.shaded.com.google.gson.JsonObject;
import io.peltaro.proto.shaded.com.google.protobuf.InvalidProtocolBufferException;
import io.peltaro.proto.shaded.com.google.protobuf.util.JsonFormat;

import java.io.IOException;

import javax.inject.Named;
import javax.inject.Singleton;

import org.asynchttpclient.AsyncCompletionHandler;
import org.asynchttpclient.AsyncHttpClient;
import org.asynchttpclient.DefaultAsyncHttpClient;
import org.asynchttpclient.Response;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;

@Named
@Singleton
@NoLog
public class PeltaRoConnector extends AbstractApiCollector {

    /**
     * Defaults to 8080 when the property is absent; getEndpointUrl joins it with the inherited
     * host.
     */
    @Value("${peltaro.apiconnector.http.port:8080}")
    private int port;
    private static final Logger LOGGER = LoggerFactory.getLogger(PeltaRoConnector.class.getName());

    /**
     * One client serves every request for the bean's lifetime; it is closed only in shutdown.
     */
    private final AsyncHttpClient asyncHttpClient = new DefaultAsyncHttpClient();

    private void log(Datapoint.Builder datapointBuilder) throws InvalidProtocolBufferException {
        if (datapointBuilder == null) {
            return;
        }

        if (asyncHttpClient.isClosed()) {
            LOGGER.error("AsyncHttpClient is already closed. Datapoint not being sent");
            return;
        }

        // The datapoint becomes JSON text that is then stored as a string value, so the body looks
        // like {"data":"{\"k\":...}"} rather than a nested object.
        String data = JsonFormat.printer().print(datapointBuilder.build());

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("data", data);
        String body = jsonObject.toString();

        asyncHttpClient
                .preparePost(getEndpointUrl())
                .setHeader("Content-Type", "application/json")
                .setBody(body)
                .execute(new AsyncCompletionHandler<Integer>() {
                    @Override
                    public Integer onCompleted(Response response) throws Exception {
                        // Integer division accepts any 2xx code, e.g. 204 / 100 = 2, while 404 /
                        // 100 = 4 goes to the error branch.
                        if ((response.getStatusCode() / 100) == 2) {
                            if (LOGGER.isDebugEnabled()) {
                                LOGGER.debug("Sent datapoint. [{}]", response.getStatusCode());
                            }
                        } else {
                            LOGGER.error("Sending datapoint unsuccessful. [" + response.getStatusCode() + "]");
                        }
                        return response.getStatusCode();
                    }

                    @Override
                    public void onThrowable(Throwable t) {
                        // Connection failures and timeouts arrive here instead of onCompleted and
                        // are only logged.
                        LOGGER.error("Sending datapoint failure. " + t.getMessage());
                    }
                });
    }

    private String getEndpointUrl() {
        return "http://" + getHost() + ":" + port + "/log";
    }

    public void send(Datapoint.Builder datapointBuilder) {
        if (datapointBuilder == null) {
            return;
        }
        // Serialization errors are logged here and never reach the caller, and send returns before
        // the request finishes.
        try {
            log(datapointBuilder);
        } catch (Exception e) {
            LOGGER.error("Could not log DataPoint", e);
        }
    }

    @Override
    public void shutdown() {
        try {
            // Skips close when the client is already closed, so repeated shutdown calls do nothing
            // further.
            if (!asyncHttpClient.isClosed()) {asyncHttpClient.close();}
        } catch (IOException e) {
            LOGGER.error("Could not close AsyncHttpClient", e);
        }
    }
}
