/*
 * Sends datapoints to a gRPC receiver over a plaintext channel at the configured host and port.
 * initialize builds the channel and an async stub, then marks the collector initialized through
 * the superclass. Until then, sendAsync drops points. send hands each point to publish, which
 * fires a non-blocking call whose observer logs completion or failure. shutdown, also run by the
 * container on destroy, closes the channel gracefully first and then forcibly.
 */
package io.peltaro.plugins.java.connectors.proto;

import io.peltaro.lib.entity.proto.Datapoint;
import io.peltaro.lib.entity.proto.DatapointReceiverGrpc;
import io.peltaro.lib.entity.proto.Reply;
import io.peltaro.plugins.java.core.connectors.AbstractApiCollector;
import io.peltaro.plugins.java.core.logging.NoLog;
import org.springframework.beans.factory.annotation.Value;
import io.peltaro.proto.shaded.io.grpc.ManagedChannel;
import io.peltaro.proto.shaded.io.grpc.ManagedChannelBuilder;
import io.peltaro.proto.shaded.io.grpc.Status;
import io.peltaro.proto.shaded.io.grpc.stub.StreamObserver;

import java.util.concurrent.TimeUnit;

import javax.annotation.PreDestroy;

import org.springframework.stereotype.Component;

@Component
@NoLog
public class ProtobufConnector extends AbstractApiCollector {

    /**
     * Falls back to port 50111 when the property is absent.
     */
    @Value("${peltaro.apiconnector.protobuf.port:50111}")
    private int port;

    private ManagedChannel channel;
    private DatapointReceiverGrpc.DatapointReceiverStub stub;

    @Override
    public void initialize() {
        LOGGER.info("Starting ProtobufConnector.");

        setEndpoint(ManagedChannelBuilder
                .forAddress(getHost(), port)
                .usePlaintext(true));

        // Runs only after channel and stub exist, because the inherited flag is what lets
        // sendAsync reach publish.
        super.initialize();
    }

    private void setEndpoint(ManagedChannelBuilder<?> channelBuilder) {
        channel = channelBuilder.build();
        // With wait-for-ready, calls made while the connection is not yet ready are held until it
        // is, rather than failing at once.
        stub = DatapointReceiverGrpc.newStub(channel).withWaitForReady();
    }

    private void publish(Datapoint.Builder datapointBuilder) {
        // After shutdown, points are dropped silently.
        if (channel.isShutdown()) {
            return;
        }

        stub.receiveDatapoint(datapointBuilder.build(), new StreamObserver<Reply>() {
            @Override
            public void onNext(Reply value) {
            }

            @Override
            public void onCompleted() {
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("Sent datapoint.");
                }
            }

            @Override
            public void onError(Throwable t) {
                // Failures from calls cut off by shutdown are not logged.
                if (channel.isShutdown()) {
                    return;
                }
                LOGGER.error("Sending datapoint failure.", Status.fromThrowable(t));
            }
        });
    }

    @Override
    public void send(Datapoint.Builder builder) {
        // Any exception is logged here, so it never propagates into the caller producing the
        // datapoint.
        try {
            publish(builder);
        } catch (Exception e) {
            LOGGER.error("Could not publish Datapoint", e);
        }
    }

    @PreDestroy
    @Override
    public void shutdown() {
        // Null when initialize never ran.
        if (channel == null) {
            return;
        }
        try {
            // Waits up to 5 seconds for graceful termination; only if that times out does it force
            // shutdownNow and wait another 5. The stop message appears only if either wait
            // succeeds.
            if (channel.shutdown().awaitTermination(5, TimeUnit.SECONDS) ||
                    channel.shutdownNow().awaitTermination(5, TimeUnit.SECONDS)) {
                LOGGER.info("ProtobufConnector has been stopped.");
            }
        } catch (InterruptedException e) {
            LOGGER.error("Failed shutting down ProtobufApiConnector", e);
        }
    }
}
